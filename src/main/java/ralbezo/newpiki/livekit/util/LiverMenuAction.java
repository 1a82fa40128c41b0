/*
 * Shows participant or supporter lists for one sprint in a CommonListDialog, fetched through
 * LiveViewModel 50 entries per request. A show method records the sprint id and list kind, resets
 * offset to zero and requests the first page. The dialog's load-more callback then calls loadMore,
 * which requests the next page of the same kind at the current offset. Each page that arrives gets
 * the sprint id stamped on it and moves offset forward by 50.
 */
package ralbezo.newpiki.livekit.util;

import android.content.Context;

import ralbezo.newpiki.livekit.LiveViewModel;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.LiveUserResultInfo;
import ralbezo.newpiki.livekit.widget.CommonListDialog;

public class LiverMenuAction {

    private LiveViewModel viewModel;
    private Context context;
    public Integer sprintsId;
    /**
     * Start of the next page to request. It grows by 50 after every page delivered, so after the
     * first page and one load-more it reads 100.
     */
    public int offset = 0;

    public CommonListDialog commonListDialog;
    /**
     * Chooses which list loadMore pages through; the last show method called sets it.
     */
    private boolean isParticipantList = false;

    public LiverMenuAction(Context context, boolean isMultiLive) {
        this.context = context;
        viewModel = new LiveViewModel(context);
        commonListDialog = new CommonListDialog(context, R.style.Dialog, isMultiLive);

        commonListDialog.setOnloadMoreListener(() -> {
            loadMore();
        });

    }

    private void loadMore(){
        if(isParticipantList){
            viewModel.getParticipantList(sprintsId+"" ,offset, 50, (c)-> {appendParticipants(c);});
        }else{
            viewModel.getSupporterList(sprintsId+"" ,offset , 50, (c)-> {appendSupporters(c);});
        }
    }
    private void appendParticipants(LiveUserResultInfo m) throws Exception{
        m.sprintId =sprintsId;
        commonListDialog.loadMoreParticipantData(m);
        offset += 50;
    }

    private void appendSupporters(LiveUserResultInfo m) throws Exception{
        m.sprintId =sprintsId;
        commonListDialog.loadMoreSupportData(m);
        offset += 50;
    }

    /**
     * Stamps the id captured when the request was made, not the field, and replaces the dialog's
     * rows instead of appending to them.
     */
    private void setParticipants(Integer sprintsId, LiveUserResultInfo m) throws Exception{
        m.sprintId =sprintsId;
        offset += 50;
        commonListDialog.setParticipantData(m);


    }

    private void setSupporters(Integer sprintsId, LiveUserResultInfo m) throws Exception{
        m.sprintId =sprintsId;
        offset += 50;
        commonListDialog.setSupportData(m);
    }

    public void showParticipantList(Integer sprintsId){
        this.sprintsId = sprintsId;
        isParticipantList = true;
        offset = 0;
        commonListDialog.showLoading();
        commonListDialog.setParticipantTitle();
        viewModel.getParticipantList(sprintsId+"",offset , 50,(c)-> {setParticipants(sprintsId,c);});
    }
    public void showSupporterList(Integer sprintsId){
        this.sprintsId = sprintsId;
        isParticipantList = false;
        offset = 0;
        commonListDialog.showLoading();
        commonListDialog.setSupportTitle();
        viewModel.getSupporterList(sprintsId+"", offset, 50, (c)-> {setSupporters(sprintsId,c);});
    }

}
