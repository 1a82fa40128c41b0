/*
 * Sends home-screen click events as LogModel records of type "EVENT", each built and sent in one
 * chain. Two of them also put a HomeSubTabEventLog, made by the private makers, into field0 as
 * JSON. The context and toJsonString come from BaseLogTransporter.
 */
package ralbezo.newpiki.module.util.log;

import androidx.annotation.NonNull;

import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.model.log.event.EventLog;
import ralbezo.newpiki.model.log.event.HomeSubTabEventLog;
import ralbezo.newpiki.model.log.event.MenuFeedEventLog;

public class HomeLogTransporter extends BaseLogTransporter {

    // 홈 하단 메뉴 클릭 이벤트.
    public void sendClickBottomNavigationTab(@NonNull String categoryType) {
        // The category code comes straight from the caller, so one method serves every bottom tab,
        // and no field0 is set.
        new LogModel.Builder(context, "EVENT", categoryType)
                .build()
                .send();
    }

    // 홈 하단 탭 클릭 이벤트.
    public void sendClickHomeSubTab(@NonNull String categoryType, int currentType) {
        new LogModel.Builder(context, "EVENT", categoryType)
                .setField0(toJsonString(makeMoveHomeSubTab(currentType)))
                .build()
                .send();
    }

    // 홈 상단 카테고리 클릭 이벤트.
    public void sendClickLogo(int logoType) {
        // Logo clicks always use the fixed category code "13", whatever logoType is passed.
        new LogModel.Builder(context, "EVENT", "13")
                .setField0(toJsonString(makeOpenHomeSubTab(logoType)))
                .build()
                .send();
    }

    // 메뉴 보드 카테고리 클릭 이벤트.
    public void sendClickMenuCategory(@NonNull String categoryId) {
        new LogModel.Builder(context, "EVENT", "1B")
                .setField0(toJsonString(new MenuFeedEventLog.Builder().categoryId(categoryId).build()))
                .build()
                .send();
    }

/*******************
    Field0 makers.
********************/
    private EventLog makeMoveHomeSubTab(int currentType) {
        // Only currentType is set here, while makeOpenHomeSubTab sets only logoType, so the two
        // events differ in which payload field is filled.
        return new HomeSubTabEventLog.Builder()
                .currentType(currentType)
                .build();
    }

    private EventLog makeOpenHomeSubTab(int logoType) {
        return new HomeSubTabEventLog.Builder()
                .logoType(logoType)
                .build();
    }
}
