/*
 * Holds the suspended state of GpxFileImporter.importFile, with the saver and file fields
 * alongside the result and label used on resumption.
 */
package app.gpx;

import java.io.File;

public final class SaveContinuation extends mh.c_2 {

    public final GpxFileImporter owner;
    public SaveCallbackAdapter saver;
    public File file;
    public Object result;
    public int label;

    public SaveContinuation(GpxFileImporter importer, mh.c_2 continuation) {
        super(continuation);
        this.owner = importer;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        // All five leading arguments are null on re-entry; only this object carries state.
        return owner.importFile(null, null, null, null, null, this);
    }
}
