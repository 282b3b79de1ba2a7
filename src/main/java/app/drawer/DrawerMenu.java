/*
 * Builds the navigation drawer's entries once, in the constructor, and appends them to the
 * inherited items list. Each entry is either an ActivityNavItem, which names a screen class to
 * open, or an ActionNavItem, which overrides onClick with its own behaviour. Each entry also
 * carries the container id (top or bottom items) it belongs to. After every append, the entry gets
 * a back reference to this adapter. The order of the appends is the order of the list, so the top
 * group comes first, then the bottom group.
 */
package app.drawer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fennorix.pelvivel.ContactActivity;
import com.fennorix.pelvivel.HelpActivity;
import com.fennorix.pelvivel.MainActivity;
import com.fennorix.pelvivel.PhoneStickersActivity;
import com.fennorix.pelvivel.R;
import com.fennorix.pelvivel.SettingActivity;
import com.fennorix.pelvivel.TemplateStickersActivity;
import com.fennorix.pelvivel.UserStickersActivity;

import app.cache.scan.DialogClickListener;
import app.cache.scan.DialogShowListener;
import app.resources.AppConfig;

public class DrawerMenu extends NavAdapter {

    public DrawerMenu(AppConfig appConfig) {
        // The superclass must be set up first. The same AppConfig then serves as the Context for
        // string lookups, toasts, dialogs and starting activities.
        super(appConfig);

        // Home, my stickers, phone stickers and templates all go in the top items container.
        NavItem home = new ActivityNavItem(MainActivity.class, appConfig.getString(R.string.home),
                R.drawable.ic_home, R.id.include_nav_drawer_top_items);
        items.add(home);
        // The back reference is set by hand for each entry, so a new entry needs both the add and
        // this assignment.
        home.adapter = this;

        NavItem myStickers = new ActivityNavItem(UserStickersActivity.class, appConfig.getString(R.string.my_stickers),
                R.drawable.ic_your_stickers, R.id.include_nav_drawer_top_items);
        items.add(myStickers);
        myStickers.adapter = this;

        NavItem phoneStickers = new ActivityNavItem(PhoneStickersActivity.class, appConfig.getString(R.string.telegram_sticker),
                R.drawable.ic_phone, R.id.include_nav_drawer_top_items);
        items.add(phoneStickers);
        phoneStickers.adapter = this;

        NavItem templateStickers = new ActivityNavItem(TemplateStickersActivity.class, appConfig.getString(R.string.template_stickers),
                R.drawable.ic_template, R.id.include_nav_drawer_top_items);
        items.add(templateStickers);
        templateStickers.adapter = this;

        // The buy-pro entry is disabled in this build
        if (false){
            NavItem buyPro = new ActionNavItem(appConfig.getString(R.string.buy_pro),
                    R.drawable.ic_buy_pro, R.id.include_nav_drawer_bottom_items) {
                @Override
                public void onClick(View view) {
                    appConfig.purchasePro();
                }
            };
            items.add(buyPro);
            buyPro.adapter = this;
        }

        // Help, contact, rate, settings and exit all go in the bottom items container.
        NavItem help = new ActivityNavItem(HelpActivity.class, appConfig.getString(R.string.help),
                R.drawable.ic_question, R.id.include_nav_drawer_bottom_items);
        items.add(help);
        help.adapter = this;

        NavItem contact = new ActivityNavItem(ContactActivity.class, appConfig.getString(R.string.contact),
                R.drawable.ic_contact, R.id.include_nav_drawer_bottom_items);
        items.add(contact);
        contact.adapter = this;

        NavItem rate = new ActionNavItem(appConfig.getString(R.string.rate_us),
                R.drawable.ic_rate, R.id.include_nav_drawer_bottom_items) {
            @Override
            public void onClick(View view) {
                String packageName = appConfig.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName));
                // NO_HISTORY keeps the store screen off the back stack, and NEW_TASK with
                // MULTIPLE_TASK launch it in a task of its own. On API 21 and above
                // RETAIN_IN_RECENTS is added; on older versions CLEAR_WHEN_TASK_RESET is added
                // instead.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS
                        : Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET));
                // If no installed app handles the market scheme, startActivity throws. The catch
                // turns that into a short toast instead of a crash.
                try {
                    appConfig.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(appConfig, appConfig.getString(R.string.no_market_was_found), Toast.LENGTH_SHORT).show();
                }
            }
        };
        items.add(rate);
        rate.adapter = this;

        NavItem settings = new ActivityNavItem(SettingActivity.class, appConfig.getString(R.string.setting),
                R.drawable.ic_settings, R.id.include_nav_drawer_bottom_items);
        items.add(settings);
        settings.adapter = this;

        NavItem exit = new ActionNavItem(appConfig.getString(R.string.exit),
                R.drawable.ic_exit, R.id.include_nav_drawer_bottom_items) {
            @Override
            public void onClick(View view) {
                // Asks for confirmation, offering exit, rate and channel buttons
                DialogClickListener listener = new DialogClickListener(appConfig);
                AlertDialog.Builder builder = new AlertDialog.Builder(appConfig);
                String message = appConfig.getString(R.string.are_sure_you_want_to_exit);
                builder.setMessage(message);
                builder.setPositiveButton(appConfig.getString(R.string.exit), listener);
                builder.setNegativeButton(appConfig.getString(R.string.rate), listener);
                builder.setNeutralButton(appConfig.getString(R.string.channel), listener);
                AlertDialog dialog = builder.create();
                // The show listener must be attached before show() so that it runs when the dialog
                // appears. It is given the dialog itself so it can reach the dialog's views.
                dialog.setOnShowListener(new DialogShowListener(appConfig, dialog));
                dialog.show();
            }
        };
        items.add(exit);
        exit.adapter = this;
    }
}
