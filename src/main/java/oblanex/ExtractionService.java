/*
 * Subclasses BaseService and holds only the application context, the pack storage and a logger; it
 * adds no methods of its own.
 */
package oblanex;

import android.content.Context;

import core.BaseService;
import core.ReviewLogger;

public final class ExtractionService
extends BaseService {
    public final ReviewLogger logger = new ReviewLogger("AssetPackExtractionService");
    public final Context appContext;
    public final PackStorage packStorage;

    public ExtractionService(Context context, PackStorage packStorage) {
        this.appContext = context;
        this.packStorage = packStorage;
    }
}
