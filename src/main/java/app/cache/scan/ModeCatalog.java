package app.cache.scan;

import app.resources.StickerPaths;

/**
 * The Telegram clients the app knows, and the fixed places and modes the screens share.
 */
public final class ModeCatalog {

    /** In the order of AppMode's labels. */
    public static final String[] packageNames = {
            "org.telegram.messenger",
            "org.thunderdog.challegram",
            "ir.ilmili.telegraph",
            "org.telegram.plus",
            "ir.persianfox.messenger",
            "com.hanista.mobogram",
            "com.hanista.mobogram.two",
            "org.ir.talaeii",
            "org.telegram.comorangetelegram",
            "ir.rrgc.telegram",
            "ir.sample.mytelegram",
            "com.aniways.anigram.messenger",
            "org.ilwt.lagatgram",
            "org.telegram.messenger.beta",
            "com.infogram.app",
            "com.nitro.telegram",
            "org.telegram.BifToGram",
            "uz.usoft.blackgram",
            "in.teleplus",
            "com.filtershekanha.teledr",
            "com.shaltouk.mytelegram"
    };

    /** How many photos one gallery pick returns: the home screen crops a single one. */
    public static final int GALLERY_MODE = 1;

    /** Where a shared sticker is written before it is handed to the Telegram client. */
    public static final String exportFile = StickerPaths.nestedHiddenPath;
}
