package core.settings;

/** Whether the ad removal is bought (the purchase screen sets it; the ad screens skip their banners) and which ad network serves them. */
public class AdSettings {
    public boolean adRemoved;
    public int adProvider;
}
