/*
 * List adapter that shows the installed client packages as radio-button rows. The constructor runs
 * every ModeCatalog package name through AppMode and keeps only the installed ones, in catalog
 * order. getView checks the row whose package equals the current mode's package. A click reads the
 * AppMode back from the row's tag, hands it to setMode, shows a toast and redraws so the check
 * moves. The list is fixed once built.
 */
package app.mode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.cache.scan.ModeCatalog;
import app.resources.AppConfig;

import com.fennorix.pelvivel.R;

import java.util.ArrayList;

public class ModeAdapter extends BaseAdapter implements View.OnClickListener {

    public AppConfig activity;
    public LayoutInflater inflater;
    /**
     * Snapshot taken at construction; apps installed or removed later are not reflected.
     */
    public ArrayList<AppMode> modes;

    public ModeAdapter(AppConfig activity) {

        this.activity = activity;
        inflater = activity.getLayoutInflater();

        ArrayList<AppMode> installedModes = new ArrayList<>();

        // Only clients that are installed on the device are listed
        for (String packageName : ModeCatalog.packageNames) {
            AppMode appMode = new AppMode(packageName, activity);
            if (appMode.installed){
                installedModes.add(appMode);
            }
        }

        modes = installedModes;
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public Object getItem(int position) {
        return modes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled views are reused, and every field is rebound below so no earlier row's state
        // carries over.
        if (view == null)
            view = inflater.inflate(R.layout.mode_item, parent, false);
        AppMode mode = modes.get(position);
        {
            TextView text = view.findViewById(R.id.mode_item_text);
            text.setText(mode.label);
            RadioButton radioButton = view.findViewById(R.id.mode_item_radio_button);
            // Both sides come from getPackageName, which is null for an uninstalled mode, so in
            // that case no row is checked.
            String configMode = AppConfig.getCurrentMode().getPackageName();
            radioButton.setChecked(configMode != null && mode.getPackageName() != null && configMode.equals(mode.getPackageName()));
            // The tag carries the AppMode to onClick. The adapter itself is the click listener for
            // every row.
            view.setTag(mode);
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // A view with a null or foreign tag fails instanceof and is ignored.
        if (v.getTag() instanceof AppMode) {
            AppMode mode = (AppMode) v.getTag();
            activity.setMode(mode);

            Toast.makeText(activity, activity.getString(R.string.mode_was_changed), Toast.LENGTH_SHORT).show();

            // Redraws after setMode, so getView re-reads the current mode and moves the check.
            notifyDataSetChanged();
        }
    }
}
