/*
 * List click handler that switches the settings screen to the AppMode at the clicked position,
 * then shows a short confirmation toast.
 */
package app.resources;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.mode.AppMode;

import com.fennorix.pelvivel.R;
import com.fennorix.pelvivel.SettingActivity;

import java.util.ArrayList;

public class ModeSelectListener implements AdapterView.OnItemClickListener {

    public final SettingActivity settingActivity;

    public final ArrayList<AppMode> modes;

    public ModeSelectListener(SettingActivity settingActivity, ArrayList<AppMode> modes) {

        this.settingActivity = settingActivity;

        this.modes = modes;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes straight into modes, which holds the adapter's modes in its order.
        settingActivity.setMode(modes.get(position));

        // The toast shows after setMode returns, with no check of whether that mode was already
        // active.
        Toast.makeText(settingActivity, settingActivity.getString(R.string.mode_was_changed), Toast.LENGTH_SHORT).show();
    }
}
