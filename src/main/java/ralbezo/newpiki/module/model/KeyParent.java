package ralbezo.newpiki.module.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class KeyParent  implements Serializable {
    /**
     * keywordId : 123
     * keyword : 샘플키워드123
     * keywordList : [{"keywordId":123,"keyword":"샘플키워드123","type":3, "title":"소제목"}]
     */

    public Integer keywordId;
    public String keyword;
    public List<KeywordListBean> keywordList;

    public static class KeywordListBean implements Serializable, MultiItemEntity {
        /**
         * keywordId : 123
         * keyword : 샘플키워드123
         */
        public int type;
        public Integer keywordId;
        public String keyword;
        public String title;
        public String emoji;
        public boolean selected; //추천 트렌드 키워드 선택된 항목

        /*
        *   추가 확장 트리거 태그
        * */
        public Integer parentKeyWordId;
        public Integer tagId;

        @Override
        public int getItemType() {
            return type;
        }

        /**
         * Hash and equality use keywordId alone, so two beans with the same id collapse in sets
         * even when type, title or selected differ.
         */
        @Override
        public int hashCode() {
            return Objects.hash(keywordId);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            KeywordListBean that = (KeywordListBean) o;
            // A null keywordId on either side is compared safely; two null ids count as equal.
            return Objects.equals(keywordId, that.keywordId);
        }
    }
}
