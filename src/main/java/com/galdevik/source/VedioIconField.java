/*
 * Builds one tappable thumbnail cell for a table of videos. The cell takes width w in a TableRow
 * and holds a vertical LinearLayout inset 5 pixels. That layout holds a w×h RelativeLayout
 * containing a black-backed ImageView 10 pixels smaller in each direction. A tap on the image
 * passes the current VedioIcon to the owning WatchRealTimeVedioScreen's selectAction, and
 * setVedioIcon lets the cell be reused for another entry.
 */
package com.galdevik.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;

final class VedioIconField extends RelativeLayout implements View.OnClickListener {

    private VedioIcon _portfolio;
    private ImageView _iconField;
    private RelativeLayout imageManager;
    private WatchRealTimeVedioScreen _screen;

    VedioIconField(final Context context, VedioIcon portfolio, int w, int h) {
        super(context);
        _portfolio = portfolio;
        // The context must be the WatchRealTimeVedioScreen itself, or this cast throws and the
        // cell is not built.
        _screen = (WatchRealTimeVedioScreen) context;
        TableRow.LayoutParams tl = new TableRow.LayoutParams(w, TableRow.LayoutParams.WRAP_CONTENT);
        // Integer percent: w = 300 gives a margin of 6 on every side, and any w below 50 gives 0.
        int lMargin = (w * 2) / 100;
        tl.setMargins(lMargin, lMargin, lMargin, lMargin);
        setLayoutParams(tl);
        _iconField = new ImageView(context);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        param.setMargins(5, 5, 5, 5);

        ll.setLayoutParams(param);

        imageManager = new RelativeLayout(context);
        LinearLayout.LayoutParams param11 = new LinearLayout.LayoutParams(w, h);
        imageManager.setLayoutParams(param11);

        Bitmap image = _portfolio.getThumbnail();

        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(w - 10, h - 10);
        _iconField.setLayoutParams(param1);
        _iconField.setImageBitmap(image);
        // FIT_START scales the thumbnail to fit while keeping its aspect ratio, aligned to the
        // top-left, so the unused area shows the black background.
        _iconField.setScaleType(ImageView.ScaleType.FIT_START);
        _iconField.setOnClickListener(this);
        _iconField.setBackgroundColor(Color.BLACK);
        imageManager.addView(_iconField);

        ll.addView(imageManager);

        addView(ll);
    }

    private void selectAction() {
        try {
            if (_screen != null) {
                _screen.selectAction(_portfolio);
            }
        } catch (Exception e) {
            System.out.println("Exception: " + e + "VedioIconField::selectAction");
        }
    }

    @Override
    public void onClick(View field) {
        // Only taps on the image act, since this listener is registered on nothing else.
        if (field == _iconField) {
            selectAction();
        }
    }

    VedioIcon getVedioIcon() {
        return _portfolio;
    }

    /**
     * Replaces the entry and its image in place. A null portfolio throws after _portfolio is
     * already set to null, and the previous image stays shown.
     */
    void setVedioIcon(VedioIcon portfolio) {
        try {
            _portfolio = portfolio;

            Bitmap image = _portfolio.getThumbnail();
            _iconField.setImageBitmap(image);

        } catch (Exception e) {
            System.out.println("Exception: " + e + "VedioIconField::setVedioIcon");
        }
    }

}
