/*
 * Background task for an export: it calls panel.exportar with the chosen file's path and passes
 * true only when res equals 1.
 */
package jalralio.seventasc;

import java.io.File;

import jalralio.sutil.com.GlassPaneWorker;

class ExportarWorker extends GlassPaneWorker {

    final PVentasC panel;
    private final File file;
    private final int res;

    ExportarWorker(PVentasC panel, File file, int res) {
        this.panel = panel;
        this.file = file;
        this.res = res;
    }

    protected Object doInBackground()
            throws Exception {
        panel.exportar(this.file.getPath(), this.res == 1);
        return null;
    }
}
