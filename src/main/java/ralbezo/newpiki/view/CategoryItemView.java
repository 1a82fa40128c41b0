/*
 * A drawer row that shows one category's icon and title and reports taps to a listener. The
 * constructor inflates view_drawer_category_item into this view and caches its child views.
 * setData binds a Category, loads the icon through Fresco and installs a touch handler. That
 * handler highlights the row while it is pressed and calls the listener on release; click fires
 * the same callback from code. setTitleColor switches the text and icon tint between the selected
 * color and the normal one.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Category;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

public class CategoryItemView extends LinearLayout {
    public static final String LAYOUT_TOUCH_COLOR = "#EEEEEE";
    public static final String LAYOUT_NON_TOUCH_COLOR = "#FFFFFF";
    /**
     * Black with alpha 0xDE, about 87% opacity, used for the title text and the icon tint.
     */
    public static final String TITLE_NORMAR_COLOR = "#DE000000";

    private final Logger logger = LoggerFactory.getLogger(CategoryItemView.class);

    /**
     * Resolved from R.color.piki_blue in the constructor, because it needs a Context.
     */
    private int TITLE_SELECTED_COLOR;

    public Context context;

    public LinearLayout categoryChildLayout;
    public SimpleDraweeView categoryChildIcon;
    public TextView categoryChildText;

    /**
     * Must be set before the row is released or click is called, since both call it without a null
     * check.
     */
    private OnCategoryItemClickListener onCategoryItemClickListener;

    /**
     * Null until setData runs; getCategoryId and click dereference it.
     */
    private Category category;

    public CategoryItemView(Context context) {
        super(context);
        this.context = context;
        TITLE_SELECTED_COLOR = ContextCompat.getColor(context, R.color.piki_blue);
        // Runs after context is assigned, because createView inflates with it.
        createView();
    }

    public void setData(final Category category) {
        this.category = category;

        // Replaced on each setData call and captures the category passed in, so a rebound row
        // reports its newest data.
        categoryChildLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setLayoutColor(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        setLayoutColor(false);
                        // Fires on every ACTION_UP this handler receives, with no check of where
                        // the finger lifted.
                        onCategoryItemClickListener.onCategoryItemClickListener(category.getCategoryId(), category.getCategoryTitle());
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        setLayoutColor(false);
                        break;
                    default:
                        break;
                }
                // Returning true consumes ACTION_DOWN, so the row receives the rest of the gesture
                // and no other click handling runs.
                return true;
            }
        });

        // ImageBaseService turns the stored path into a full URL. Passing the old controller lets
        // Fresco reuse it when the row is rebound.
        DraweeController newController = Fresco.newDraweeControllerBuilder().setUri(ImageBaseService.getInstance().getFullImageUrl(category.getImageUrl()))
                .setOldController(categoryChildIcon.getController())
                .build();

        categoryChildIcon.setController(newController);
        // The tint resets to the normal color on each bind; setTitleColor changes it for the
        // selected row.
        categoryChildIcon.setColorFilter(Color.parseColor(TITLE_NORMAR_COLOR), PorterDuff.Mode.SRC_ATOP);
        categoryChildText.setText(category.getCategoryTitle());
    }

    private void createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_drawer_category_item, this, true);

        categoryChildLayout = (LinearLayout) view.findViewById(R.id.drawer_category_child_view);
        categoryChildIcon = (SimpleDraweeView) view.findViewById(R.id.drawer_category_child_icon);
        categoryChildText = (TextView) view.findViewById(R.id.drawer_category_child_text);
    }

    public void setOnCategoryItemClickListener(OnCategoryItemClickListener onCategoryItemClickListener) {
        this.onCategoryItemClickListener = onCategoryItemClickListener;
    }

    public interface OnCategoryItemClickListener {
        void onCategoryItemClickListener(Integer categoryId, String title);
    }

    /**
     * true paints the pressed gray; false restores white.
     */
    public void setLayoutColor(boolean isChange) {
        if (isChange) {
            categoryChildLayout.setBackgroundColor(Color.parseColor(LAYOUT_TOUCH_COLOR));
        } else {
            categoryChildLayout.setBackgroundColor(Color.parseColor(LAYOUT_NON_TOUCH_COLOR));
        }
    }

    public int getCategoryId() {
        return category.getCategoryId();
    }

    /**
     * Same callback as a touch release, but without the highlight.
     */
    public void click() {
        onCategoryItemClickListener.onCategoryItemClickListener(category.getCategoryId(), category.getCategoryTitle());
    }

    /**
     * SRC_ATOP tints only the icon's opaque pixels, so its shape is kept.
     */
    public void setTitleColor(boolean isSelected) {
        if (isSelected) {
            categoryChildText.setTextColor(TITLE_SELECTED_COLOR);
            categoryChildIcon.setColorFilter(TITLE_SELECTED_COLOR, PorterDuff.Mode.SRC_ATOP);
        } else {
            categoryChildText.setTextColor(Color.parseColor(TITLE_NORMAR_COLOR));
            categoryChildIcon.setColorFilter(Color.parseColor(TITLE_NORMAR_COLOR), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
