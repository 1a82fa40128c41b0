/*
 * Lists the account-deletion reasons with a free-text box, and keeps the chosen reason for the
 * activity to read through getDeleteReasonText. Choosing a list item either stores that item's
 * text and enables commit, or, for the last item, unlocks the text box, disables commit and opens
 * the keyboard. MaxLengthWatcher then caps the typed text and re-enables commit once it holds
 * non-blank text. Commit clicks go only to the listener the activity supplied, which must be set
 * before the view is created.
 */
package ralbezo.newpiki.module.component.setting;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ralbezo.newpiki.adapter.DeleteReasonAdapter;
import ralbezo.newpiki.fragment.BaseFragment;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Utils;

public class DeleteReasonFragment extends BaseFragment {

    /**
     * Public views are assigned by the subclass when the view is created and set back to null when
     * it is destroyed.
     */
    public RecyclerView deleteReasonList;

    public EditText edit_delete_reason_input;

    public Button commit_btn;

    public ScrollView dr_scrollview;

    /**
     * Attached to commit_btn in afterViews; if still null then, the button has no listener.
     */
    private View.OnClickListener onClickListener;

    /**
     * Stays null until a non-last item is chosen or non-blank text is typed.
     */
    private String deleteReasonText;
    private int scrollPosition;
    private DeleteReasonAdapter deleteReasonAdapter;

    /**
     * Order matters: initDeleteReason sets the layout manager before loadingDeleteReason attaches
     * the adapter.
     */
    public void afterViews(){
        initDeleteReason();
        loadingDeleteReason();
        commit_btn.setOnClickListener(onClickListener);
    }

    public String getDeleteReasonText() {
        return deleteReasonText;
    }

    // Keeps the parent from stealing touches while the input is scrolled, until the finger is lifted.
    private boolean onEditTouch(View v, MotionEvent event) {
        edit_delete_reason_input.getParent().requestDisallowInterceptTouchEvent(true);
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    /**
     * The adapter is told the selection first, so it can mark the item, before the input and
     * button states change.
     */
    private void onReasonSelected(int position){
        deleteReasonAdapter.setSelectSeq(position);
        changeReportStatus(position);
    }

    private void changeReportStatus(int position){

        if(deleteReasonAdapter == null){
            return;
        }

        // The last item is the free-text option: commit stays disabled until MaxLengthWatcher sees
        // non-blank text.
        if(deleteReasonAdapter.isLast(position)){
            edit_delete_reason_input.setEnabled(true);
            commit_btn.setEnabled(false);
            edit_delete_reason_input.setFocusable(true);
            edit_delete_reason_input.requestFocus();

            DisplayUtil.showSoftwareKeyboard(getActivity(), edit_delete_reason_input);

        } else {
            edit_delete_reason_input.setEnabled(false);
            // setText("") fires afterTextChanged, which disables commit_btn because the text is
            // empty; the later setEnabled(true) must therefore follow this line.
            edit_delete_reason_input.setText("");
            edit_delete_reason_input.clearFocus();

            // After clearFocus the activity's focused view may be null or another view; whichever
            // it is, it is passed to the keyboard hide.
            DisplayUtil.hideSoftwareKeyboard(getActivity(), getActivity().getCurrentFocus());

            commit_btn.setEnabled(true);
            commit_btn.invalidate();

            // Only preset reasons are stored here; typed text is stored by MaxLengthWatcher.
            deleteReasonText = deleteReasonAdapter.getDeleteReasonText(position);
        }
    }

    private void initDeleteReason() {

        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        deleteReasonList.setLayoutManager(layoutManager);

        // The offset is added above every item except the first, so spacing appears only between
        // items.
        int divider = Utils.getCalculatePx720(30);
        deleteReasonList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (itemPosition != 0) {
                    outRect.set(0, divider, 0, 0);
                }
            }
        });

        edit_delete_reason_input.setOnTouchListener((v, event) -> {
            return onEditTouch(v, event);
        });

        edit_delete_reason_input.setHintTextColor(Color.parseColor("#44000000"));
        edit_delete_reason_input.setTextColor(Color.parseColor("#de000000"));
    }

    private void loadingDeleteReason() {
        this.deleteReasonAdapter = new DeleteReasonAdapter(getActivity());
        deleteReasonList.setAdapter(deleteReasonAdapter);
        deleteReasonAdapter.notifyDataSetChanged();
        deleteReasonAdapter.setOnItemClickLitener(position -> {
            onReasonSelected(position);
        });

        // Caps typed or pasted reason text at 500 characters.
        edit_delete_reason_input.addTextChangedListener(new MaxLengthWatcher(500, edit_delete_reason_input));
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    // Truncates the input to maxLen characters and enables the commit button only for non-blank text.
    public class MaxLengthWatcher implements TextWatcher {
        private int maxLen = 0;
        private EditText editText = null;

        public MaxLengthWatcher(int maxLen, EditText editText) {
            this.maxLen = maxLen;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = editText.getText();
            int len = editable.length();

            // Example: pasting up to 520 characters keeps the first 500 and moves a cursor at 510
            // back to 500. setText re-enters this method, but length is then at most maxLen, so it
            // does not loop.
            if (len > maxLen) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                int cutLen = maxLen;
                // Example: if character 500 is the first half of a surrogate pair, only 499
                // characters are kept, so the pair is never split.
                if (cutLen > 0 && Character.isHighSurrogate(str.charAt(cutLen - 1))) {
                    cutLen--;
                }
                String limitStr = str.substring(0, cutLen);
                editText.setText(limitStr);
                editable = editText.getText();

                int newLen = editable.length();
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                Selection.setSelection(editable, selEndIndex);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Blankness is tested on trimmed text, but the stored reason keeps the untrimmed text.
            if(TextUtils.isEmpty(edit_delete_reason_input.getText().toString().trim())) {
                commit_btn.setEnabled(false);

            } else {
                deleteReasonText = edit_delete_reason_input.getText().toString();
                commit_btn.setEnabled(true);
            }
        }
    }
}
