/*
 * Builds the enhanced image of a scan from its original image. It passes the container's
 * quadrangle and image type in as inputs, then stores back the values the library settles on.
 */
package co.melrorix.unomasuno.request.scan.processing;

import android.content.Context;

import com.thegrizzlylabs.geniusscan.sdk.core.GeniusScanLibrary;
import com.thegrizzlylabs.geniusscan.sdk.core.ImageType;
import com.thegrizzlylabs.geniusscan.sdk.core.ProcessingException;
import com.thegrizzlylabs.geniusscan.sdk.core.ProcessingParameters;
import com.thegrizzlylabs.geniusscan.sdk.core.Quadrangle;
import com.thegrizzlylabs.geniusscan.sdk.core.ScanContainer;

import java.io.IOException;

public class ScanProcessor {

    private static final String TAG = "ScanProcessor";


    public boolean processPage(Context context, ScanContainer container) {
        try {
            String fileOutPath = container.getEnhancedImage().getAbsolutePath(context);
            String fileInPath = container.getOriginalImage().getAbsolutePath(context);
            ImageType filterType = container.getImageType();
            Quadrangle quadrangle = container.getQuadrangle();

            ProcessingParameters processingParameters = new ProcessingParameters(quadrangle, filterType);
            // The library reads the original file, writes the warped and enhanced picture to the
            // enhanced path, and returns the parameters it used. These may differ from the ones
            // passed in.
            processingParameters = GeniusScanLibrary.detectWarpEnhance(fileInPath, fileOutPath, processingParameters);

            // These values are written back only after a successful call, so a failure leaves the
            // container's quadrangle and type unchanged.
            container.setQuadrangle(processingParameters.getQuadrangle());
            container.setImageType(processingParameters.getImageType());
            return true;
        } catch (IOException | ProcessingException e) {
            e.printStackTrace();
            // An IO or processing error reaches the caller as false rather than as an exception.
            return false;
        }
    }

}
