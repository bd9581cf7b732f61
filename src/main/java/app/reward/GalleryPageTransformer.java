/*
 * Gives gallery items a fan effect in horizontal layouts. Each item is scaled, rotated around a
 * point below it, lifted, shifted sideways and faded in step with its offset from the center.
 */
package app.reward;

import android.view.View;
import android.widget.LinearLayout;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

public class GalleryPageTransformer implements GalleryLayoutManager.ItemTransformer {
    @Override
    public void transformItem(GalleryLayoutManager galleryManager, View view, float position) {
        // Vertical layouts are left with whatever transform the view already has.
        if (galleryManager.getOrientation() == LinearLayout.VERTICAL) {
            return;
        }
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        float factor = 1 - Math.abs(position) * 0.1f;
        view.setPivotX(pageWidth / 2.f);
        // Pivot lies half a width below the bottom edge, so rotation swings items along an arc;
        // e.g. position 1 gives scale 0.9, rotation 15° and alpha 0.8.
        view.setPivotY(pageHeight + pageWidth / 2.f);
        view.setScaleX(factor);
        view.setScaleY(factor);
        view.setRotation(position * 15);
        // 30π/360 弧度，即每单位偏移 15°
        view.setTranslationY((float) (Math.sin(Math.abs(position) * (30 * Math.PI) / 360) * pageWidth / 2));
        double x = (1 - factor) * pageWidth / 2 / Math.cos(position * (30 * Math.PI) / 360);
        view.setTranslationX((float) x);
        if (position > 0) {
            // Mirrored for positive offsets, so items on opposite sides shift in opposite
            // directions.
            view.setTranslationX(-view.getTranslationX());
        }
        view.setAlpha(1 - Math.abs(position) * 0.2f);
    }
}
