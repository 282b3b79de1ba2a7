/*
 * Describes one candidate client package. The constructor asks PackageManager whether the package
 * is installed and maps known package names to a label string resource. getPackageName returns the
 * name only when the package is installed, so an uninstalled mode matches nothing when names are
 * compared. toString returns the label, so any list that displays the object shows the label. The
 * static fields hold path pieces under external storage's Android/data folder.
 */
package app.mode;

import android.content.pm.PackageManager;
import android.os.Environment;

import app.resources.AppConfig;

import com.fennorix.pelvivel.R;

import java.io.File;

/**
 * A Telegram client identified by its package name, with the label shown for it.
 */
public class AppMode {

    /**
     * Null when the package name is null or is not one of the names in the switch.
     */
    public String label;
    /**
     * Checked only once, at construction, and never refreshed afterwards.
     */
    public boolean installed;
    public String packageName;
    /**
     * Computed once, when the class loads. It ends with a separator, as cacheSuffix does, so
     * dataDir + "org.telegram.messenger" + cacheSuffix gives
     * .../Android/data/org.telegram.messenger/cache/.
     */
    public static final String dataDir = Environment.getExternalStorageDirectory().getAbsolutePath()+
            File.separator+"Android"+File.separator+"data"+File.separator;
    public static final String cacheSuffix=File.separator+"cache"+File.separator;

    /**
     * Returns null when the package is not installed, even though the packageName field still
     * holds the name.
     */
    public String getPackageName(){
        if (installed){
            return packageName;
        }
        else {
            return null;
        }
    }

    public AppMode(String packageName, AppConfig appConfig){

        // This local shadows the field. It is copied into the field only after the lookup, so the
        // field is written exactly once.
        boolean installed = false;
        if (packageName != null) {
            PackageManager packageManager = appConfig.getPackageManager();
            try {
                // Only whether this call throws matters; the returned info is discarded.
                // NameNotFoundException leaves installed false.
                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                installed = true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        this.installed = installed;
        this.packageName = packageName;

        if (packageName != null) {
            // -1 marks "no label". Android resource ids are positive, so the labelRid > 0 test
            // below tells a match from no match.
            int labelRid = -1;

            // A switch on a null String throws, which is why this block sits inside the null
            // check.
            switch (packageName) {
                case "org.telegram.messenger":
                    labelRid = R.string.telegram;
                    break;
                case "org.thunderdog.challegram":
                    labelRid = R.string.telegram_x;
                    break;
                case "ir.ilmili.telegraph":
                    labelRid = R.string.telegraph;
                    break;
                case "org.telegram.plus":
                    labelRid = R.string.telegram_plus;
                    break;
                case "ir.persianfox.messenger":
                    labelRid = R.string.persian_telegram;
                    break;
                case "com.hanista.mobogram":
                    labelRid = R.string.mobogram;
                    break;
                case "com.hanista.mobogram.two":
                    labelRid = R.string.mobogram_two;
                    break;
                case "org.ir.talaeii":
                    labelRid = R.string.golden_telegram;
                    break;
                case "org.telegram.comorangetelegram":
                    labelRid = R.string.telegram_narenji;
                    break;
                case "ir.rrgc.telegram":
                    labelRid = R.string.voice_telegram;
                    break;
                case "ir.sample.mytelegram":
                    labelRid = R.string.my_telegram;
                    break;
                case "com.aniways.anigram.messenger":
                    labelRid = R.string.aniways;
                    break;
                case "org.ilwt.lagatgram":
                    labelRid = R.string.la_telegram;
                    break;
                case "org.telegram.messenger.beta":
                    labelRid = R.string.telegram_beta;
                    break;
                case "com.infogram.app":
                    labelRid = R.string.info_gram_telegram;
                    break;
                case "com.nitro.telegram":
                    labelRid = R.string.nitrogram_telegram;
                    break;
                case "org.telegram.BifToGram":
                    labelRid = R.string.bgram_telegram;
                    break;
                case "uz.usoft.blackgram":
                    labelRid = R.string.black_telegram;
                    break;
                case "in.teleplus":
                    labelRid = R.string.teleplus_telegram;
                    break;
                case "com.filtershekanha.teledr":
                    labelRid = R.string.teledr_telegram;
                    break;
                case "com.shaltouk.mytelegram":
                    labelRid = R.string.royal_telegram;
                    break;
            }

            if (labelRid > 0) {
                this.label = appConfig.getString(labelRid);
            } else {
                this.label = null;
            }
        } else {
            this.label = null;
        }
    }

    @Override
    public String toString() {
        // May return null when no label was resolved.
        return label;
    }
}
