/*
 * Volley error listener bound to one row: on a failed icon download it shows that row's error view
 * and hides its loading view.
 */
package app.listing.sticker;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class StickerErrorListener implements Response.ErrorListener {
    public final StickerViewHolder holder;

    public StickerErrorListener(StickerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        holder.errorView.setVisibility(View.VISIBLE);
        holder.loadingView.setVisibility(View.GONE);
    }
}
