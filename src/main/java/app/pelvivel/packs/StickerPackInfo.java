/*
 * Carries a pack's fixed metadata through the constructor, while the store links, sticker list and
 * total size are set afterwards by whoever builds the pack.
 */
package app.pelvivel.packs;

import java.util.List;

/**
 * One sticker pack as the WhatsApp provider describes it: the metadata columns and its stickers.
 */
public class StickerPackInfo {

    public final String identifier;
    public final String name;
    public final String publisher;
    public final String trayImageFile;
    public final String publisherEmail;
    public final String publisherWebsite;
    public final String privacyPolicyWebsite;
    public final String licenseAgreementWebsite;
    public final String imageDataVersion;
    public final boolean avoidCache;

    public String androidPlayStoreLink;
    public String iosAppStoreLink;
    /**
     * Null until assigned; the constructor does not set it.
     */
    public List<StickerAsset> stickers;
    /**
     * Not summed here from the stickers' sizes; whoever fills the list sets it.
     */
    public long totalSize;

    /**
     * Arguments are stored as given with no checks, so null or empty values pass straight through.
     */
    public StickerPackInfo(String identifier, String name, String publisher, String trayImageFile,
                           String publisherEmail, String publisherWebsite, String privacyPolicyWebsite,
                           String licenseAgreementWebsite, String imageDataVersion, boolean avoidCache) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.imageDataVersion = imageDataVersion;
        this.avoidCache = avoidCache;
    }
}
