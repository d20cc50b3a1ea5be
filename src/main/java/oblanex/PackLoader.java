package oblanex;

import java.util.HashMap;

import tasks.ReviewTask;

/** The asset-pack service's front end, handed in by the library's caller. */
public interface PackLoader {
    /** Reports the installed packs and their sizes; the task answers the names of the packs it no longer serves. */
    ReviewTask load(HashMap<String, Long> installedPacks);

    /**
     * Neither markPackFailed nor flush answers, so a caller learns of no outcome.
     */
    void markPackFailed(int packId);

    void flush();
}
