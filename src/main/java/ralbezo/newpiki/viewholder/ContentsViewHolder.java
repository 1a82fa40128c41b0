package ralbezo.newpiki.viewholder;

import android.app.Activity;
import android.view.View;

import java.util.List;

import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

@Deprecated
public class ContentsViewHolder<T> extends BaseViewHolder {
    private Logger logger = LoggerFactory.getLogger(ContentsViewHolder.class);

    protected HolderInflowPath holderInflowPath;

    private View view;

    List<String> searchKeywordBoldTextList;

    public ContentsViewHolder(Activity activity, View view) {
        super(view, activity);
        this.view = view;
    }

    public ContentsViewHolder(Activity activity,  View view, HolderInflowPath inflowPath) {
        this(activity, view);
        holderInflowPath = inflowPath;
        this.view = view;
    }

    /**
     * Binds nothing here, so subclasses have to override it.
     */
    public void setData(T item, int position) {

    }

    public void setIsEdit(boolean isEdit) {
    }

    public enum HolderInflowPath {
        HOME,
        PROFILE,
        SEARCH,
        MYBOX
    }
}
