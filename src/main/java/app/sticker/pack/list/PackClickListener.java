/*
 * Callback that receives the PackItem stored in a tapped pack cell.
 */
package app.sticker.pack.list;

public interface PackClickListener {

    void onPackClick(PackItem pack);

}
