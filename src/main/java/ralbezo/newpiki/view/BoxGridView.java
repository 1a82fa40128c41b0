/*
 * A GridView that paints repeating background bands behind its rows and then draws the items over
 * them. The constructor loads three bitmaps and the column count once. onDraw builds each row from
 * picture and text strip heights and aligns the first band with the scroll offset. It then steps
 * down one row at a time until it passes the bottom edge. The pattern repeats every four rows, so
 * a row keeps its band while scrolling.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.GridView;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;

public class BoxGridView extends GridView {

    /**
     * Must be nonzero, because onDraw divides by it whenever the grid has children.
     */
    private int columnCount;

    /**
     * Decoded once and kept for the view's lifetime; onDraw stretches each one into a strip
     * rectangle rather than tiling it.
     */
    private Bitmap background1;
    private Bitmap background2;
    private Bitmap background3;

    public BoxGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        background1 = BitmapFactory.decodeResource(getResources(), R.drawable.my_box_bg1);
        background2 = BitmapFactory.decodeResource(getResources(), R.drawable.my_box_bg2);
        background3 = BitmapFactory.decodeResource(getResources(), R.drawable.my_box_bg3);

        columnCount = getResources().getInteger(R.integer.mybox_grid_column_count);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int listChildCount = getChildCount();
        // Bands span from x 0 to the application-wide screen width, not to this view's own width.
        int screenWidth = MainApplication.screenWidth;

        Resources resources = getResources();

        int pictureHeight = (int) resources.getDimension(R.dimen.mybox_picture_height);
        int textHeight = (int) resources.getDimension(R.dimen.mybox_text_height);
        int rowHeight = pictureHeight + textHeight;
        int listHeight = getHeight();
        int startBackgroundLeft = 0;
        int startDrawPosition = 0;

        if (listChildCount > 0) {
            // Moves the start of the bands back to where row 0 would sit. For example, with
            // firstVisiblePosition 6, columnCount 3, rowHeight 200 and a first child top of
            // -50, the start is -(2*200) - 50 = -450. Row 0 then begins above the screen, and
            // the band pattern keeps matching the row index. A first row below the top edge
            // starts the bands there.
            int firstVisiblePosition = getFirstVisiblePosition();
            startDrawPosition = (-(firstVisiblePosition / columnCount) * rowHeight) + getChildAt(0).getTop();
        }

        // 1 belongs to the row at startDrawPosition, which is row 0, so row r gets rowCount r + 1.
        int rowCount = 1;
        for (int rowTop = startDrawPosition; rowTop < listHeight;) {
            // Key 1 draws background1 over background2, key 2 draws background2 over background3,
            // key 3 fills only the picture strip, and key 0 fills only the text strip. The fifth
            // row has rowCount 5 and key 1, so it repeats the first row.
            int key = rowCount % 4;
            if (key == 1) {
                int pictureContainerBottom = rowTop + pictureHeight;
                canvas.drawBitmap(background1, null, new Rect(startBackgroundLeft, rowTop, screenWidth, pictureContainerBottom), null);
                canvas.drawBitmap(background2, null, new Rect(startBackgroundLeft, pictureContainerBottom, screenWidth, rowTop + rowHeight), null);
            } else if (key == 2) {
                int pictureContainerBottom = rowTop + pictureHeight;
                canvas.drawBitmap(background2, null, new Rect(startBackgroundLeft, rowTop, screenWidth, pictureContainerBottom), null);
                canvas.drawBitmap(background3, null, new Rect(startBackgroundLeft, pictureContainerBottom, screenWidth, rowTop + rowHeight), null);
            } else if (key == 3) {
                canvas.drawBitmap(background3, null, new Rect(startBackgroundLeft, rowTop, screenWidth, rowTop + pictureHeight), null);
            } else if (key == 0) {
                canvas.drawBitmap(background1, null, new Rect(startBackgroundLeft, rowTop + pictureHeight, screenWidth, rowTop + rowHeight), null);
            }
            // rowHeight must be positive, or the loop never ends.
            rowTop += rowHeight;
            rowCount++;
        }
        // Runs last so the grid items paint over the bands.
        super.onDraw(canvas);
    }
}
