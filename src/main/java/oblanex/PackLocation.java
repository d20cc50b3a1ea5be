package oblanex;

/** Where an installed pack lives: how it is stored (0: plain files), its folder and its assets folder. */
public class PackLocation {
    /**
     * Only 0 is named here; other values stand for other ways of storing a pack.
     */
    public final int storageMethod;
    public final String packPath;
    public final String assetsPath;

    public PackLocation(int storageMethod, String packPath, String assetsPath) {
        this.storageMethod = storageMethod;
        this.packPath = packPath;
        this.assetsPath = assetsPath;
    }
}
