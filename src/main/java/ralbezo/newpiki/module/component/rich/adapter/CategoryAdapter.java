/*
 * Binds each Category to a row that shows its title, and marks checked categories with a visible
 * check icon and a highlight text color.
 */
package ralbezo.newpiki.module.component.rich.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Category;

public class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
    public CategoryAdapter(@Nullable List<Category> data) {
        super(R.layout.item_category_layout, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Category item) {
        AppCompatTextView tvCategoryTitle = helper.getView(R.id.tv_category_title);
        AppCompatImageButton ivCategoryCheck = helper.getView(R.id.iv_category_check);

        tvCategoryTitle.setText(item.getCategoryTitle());

        // Both branches set the visibility and the color, so a recycled row never keeps the look
        // of the category it showed before.
        if (item.isChecked()) {
            ivCategoryCheck.setVisibility(View.VISIBLE);
            tvCategoryTitle.setTextColor(Color.parseColor("#29ACFB"));
        } else {
            ivCategoryCheck.setVisibility(View.GONE);
            tvCategoryTitle.setTextColor(Color.BLACK);
        }
    }
}
