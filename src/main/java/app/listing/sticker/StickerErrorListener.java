package app.listing.sticker;

import android.view.View;

import d.b.c.q;
import d.b.c.u;

/**
 * Shows the error text and hides the spinner. The icon stays invisible, as binding left it.
 */
public class StickerErrorListener implements q.a_2 {
    public final StickerViewHolder holder;

    public StickerErrorListener(StickerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a(u error) {
        holder.errorView.setVisibility(View.VISIBLE);
        holder.loadingView.setVisibility(View.GONE);
    }
}
