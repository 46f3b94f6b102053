package jalralio.seventasc;

import java.io.File;

import jalralio.sutil.com.GlassPaneWorker;

/**
 * Background task that exports to the chosen file. A chooser result of 1 selects the second export
 * mode.
 */
class PVentasC$2 extends GlassPaneWorker {

    final PVentasC outer;
    private final File file;
    private final int res;

    PVentasC$2(PVentasC pVentas, File file, int res) {
        super();
        this.outer = pVentas;
        this.file = file;
        this.res = res;
    }

    protected Object doInBackground()
            throws Exception {
        // res == 1 becomes the boolean flag of exportar. Any other value passes false.
        outer.exportar(this.file.getPath(), this.res == 1);
        return null;
    }
}
