package com.thegrizzlylabs.geniusscan.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Functions of the library to process document images
 */
public class GeniusScanLibrary {

    private static final String TAG = GeniusScanLibrary.class.getSimpleName();

    /**
     * The default logger forwards to android.util.Log. setLogger replaces it for all later library
     * logging.
     */
    private static Logger logger = new Logger() {
        @Override
        public void v(String tag, String msg) {
            Log.v(tag, msg);
        }

        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    };

    static {
        // The native library loads on first use of this class. If it cannot load, that first use
        // fails with an error.
        System.loadLibrary("geniusscanlibrary-jni");
    }

    /**
     * Initializes the library.
     *
     * @param context The application context
     * @param key     A valid licence key
     * @throws InitializationException In case of invalid key or other initialization error
     */
    public static void init(Context context, String key) throws InitializationException {
        // The native init returns 0 on success. Any other value becomes an
        // InitializationException, and the code itself is dropped.
        int result = GSLInit(context, key);
        if (result != 0) {
            throw new InitializationException();
        }
    }

    /**
     * Configures the Logger that will be used by the library for logging
     *
     * @param logger
     */
    public static void setLogger(Logger logger) {
        GeniusScanLibrary.logger = logger;
    }

    /**
     * 
     * @return The current logger
     */
    public static Logger getLogger() {
        return logger;
    }

    /**
     * Must stay the exact inverse of getImageTypeFromEnhancementType. Null maps to -1, NONE to 0,
     * BLACK_WHITE to 1, COLOR to 2 and WHITEBOARD to 3, and these are the integers the native side
     * receives.
     */
    static int getEnhancementTypeFromImageType(ImageType imageType) {
        if (imageType == null) {
            return -1;
        } else {
            switch (imageType) {
                case BLACK_WHITE:
                    return 1;
                case COLOR:
                    return 2;
                case NONE:
                    return 0;
                case WHITEBOARD:
                    return 3;
                default:
                    // A constant added to ImageType without a number here throws instead of
                    // reaching native code.
                    throw new IllegalArgumentException();
            }
        }
    }

    static ImageType getImageTypeFromEnhancementType(int enhancementType) {
        switch (enhancementType) {
            case 0:
                return ImageType.NONE;
            case 1:
                return ImageType.BLACK_WHITE;
            case 2:
                return ImageType.COLOR;
            case 3:
                return ImageType.WHITEBOARD;
            // The native side reports "no suggestion" as -1, which surfaces to callers as null.
            case -1:
                return null;
            default:
                // Any native result outside -1..3 is rejected, not mapped.
                throw new IllegalArgumentException();
        }
    }

    /**
     * Sets the JPG quality of output images, between 0 (worst) and 100 (best)
     *
     * @param quality
     */
    public static void setJPGQuality(int quality) {
        // Both ends are inclusive, so 0 and 100 are accepted.
        if (quality >= 0 && quality <= 100) {
            GSLSetJPGQuality(quality);
        } else {
            throw new IllegalArgumentException("JPG quality must be between 0 and 100");
        }
    }

    /**
     * Detects the frame (quadrangle) of the document present in the image
     * and returns it as a {@link Quadrangle} object, expressed in the original image's
     * coordinate system.
     * <p/>
     * Note: this method might be slow, so please do not call it on the UI thread
     *
     * @param inputImagePath The image to process, as an absolute file path
     * @return
     * @throws IOException             if the image file does not exist
     * @throws ProcessingException If an error occurred during processing
     */
    public static Quadrangle detectFrame(String inputImagePath) throws IOException, ProcessingException {
        checkFileExist(inputImagePath);

        // The native call fills eight floats, which are copied in order into the Quadrangle
        // constructor.
        float[] quadrangleBuffer = new float[8];
        logger.i(TAG, "Starting Frame detection");
        int ret = GSLDetectFrame(inputImagePath, quadrangleBuffer);

        // A non-zero status means the buffer contents are not used.
        if (ret != 0) {
            throw new ProcessingException();
        } else {
            Quadrangle result = new Quadrangle(quadrangleBuffer[0],
                    quadrangleBuffer[1], quadrangleBuffer[2], quadrangleBuffer[3],
                    quadrangleBuffer[4], quadrangleBuffer[5], quadrangleBuffer[6],
                    quadrangleBuffer[7]);
            logger.i(TAG, result.toString());
            return result;
        }
    }

    /**
     * Detects the frame (quadrangle) of the document present in the image
     * and returns it as a {@link Quadrangle} object, expressed in the original image's
     * coordinate system.
     * <p/>
     * Note: this method might be slow, so please do not call it on the UI thread
     *
     * @param jpegData The image to process, as a JPEG byte array
     * @param offset   the start offset of the data
     * @param length   the length of the data
     * @return
     * @throws ProcessingException If an error occurred during processing
     */
    public static Quadrangle detectFrame(byte[] jpegData, int offset, int length) throws ProcessingException {
        // This overload does not log and passes offset and length to native code unchecked.
        float[] quadrangleBuffer = new float[8];
        int ret = GSLDetectFrameFromByteArray(jpegData, offset, length, quadrangleBuffer);

        if (ret != 0) {
            throw new ProcessingException();
        } else {
            return new Quadrangle(quadrangleBuffer[0],
                    quadrangleBuffer[1], quadrangleBuffer[2], quadrangleBuffer[3],
                    quadrangleBuffer[4], quadrangleBuffer[5], quadrangleBuffer[6],
                    quadrangleBuffer[7]);

        }
    }

    /**
     * Detects the frame (quadrangle) of the document present in the image
     * and returns it as a {@link Quadrangle} object, expressed in the original image's
     * coordinate system.
     * <p/>
     * Note: this method might be slow, so please do not call it on the UI thread
     *
     * @param image The image to process, as a {@link Bitmap}
     * @return
     * @throws ProcessingException If an error occurred during processing
     */
    public static Quadrangle detectFrame(Bitmap image) throws ProcessingException {
        float[] quadrangleBuffer = new float[8];
        logger.i(TAG, "Starting Frame detection");
        int ret = GSLDetectFrameFromBitmap(image, quadrangleBuffer);

        if (ret != 0) {
            throw new ProcessingException();
        } else {
            Quadrangle result = new Quadrangle(quadrangleBuffer[0],
                    quadrangleBuffer[1], quadrangleBuffer[2], quadrangleBuffer[3],
                    quadrangleBuffer[4], quadrangleBuffer[5], quadrangleBuffer[6],
                    quadrangleBuffer[7]);
            logger.i(TAG, result.toString());
            return result;
        }
    }

    /**
     * Applies a perspective transform on the document's image and crops it to match the provided
     * quadrangle
     *
     * @param inputImagePath  Path of input image
     * @param outputImagePath Path of output image
     * @param quadrangle      A {@link Quadrangle} representing the frame of the document
     * @throws IOException             if the image file does not exist
     * @throws ProcessingException If an error occurred during processing
     */
    public static void warpImage(String inputImagePath,
                                 String outputImagePath, Quadrangle quadrangle) throws IOException, ProcessingException {
        // check that source exists and destination folder exists
        checkFileExist(inputImagePath);
        // The output's folder must already exist. A bare name such as "out.jpg" has no parent, so
        // it is rejected too.
        checkParentFolderExist(outputImagePath);

        int ret = GSLWarpImage(inputImagePath, outputImagePath,
                quadrangle.getPoints());
        if (ret != 0) {
            throw new ProcessingException();
        }
    }

    /**
     * Returns an image representing the warped image, using the provided
     * quadrangle as frame indications, and modifying the image to return a
     * focused shot. Note that the result image may have a size bigger than the input
     * image (interpolations due to rotation may require new pixels to be added).
     *
     * @param inputImage A {@link Bitmap} of the image to process
     * @param quadrangle A {@link Quadrangle} representing the frame of the document
     * @return A {@link Bitmap} representing the warped image
     * @throws ProcessingException If an error occurred during processing
     */
    public static Bitmap warpImage(Bitmap inputImage, Quadrangle quadrangle) throws ProcessingException {
        //Find the size of the warped image
        int[] inputImageDimensions = new int[] {inputImage.getWidth(), inputImage.getHeight()};
        int[] warpedImageDimensions = new int[2];

        // The output size is computed natively first, so the result bitmap can be allocated at the
        // warped size. It may be larger than the input. This call returns nothing, so no status is
        // checked.
        GSLGetWarpedSize(inputImageDimensions, quadrangle.getPoints(), warpedImageDimensions);
        // ARGB_8888 is used whatever the input bitmap's config is.
        Bitmap outputImage = Bitmap.createBitmap(warpedImageDimensions[0], warpedImageDimensions[1], Bitmap.Config.ARGB_8888);

        //Warp the image
        int ret = GSLWarpImageFromBitmap(inputImage, outputImage, quadrangle.getPoints());
        if (ret!= 0) throw new ProcessingException();
        return outputImage;
    }

    /**
     * Detect if a picture is more a color, black and white or whiteboard picture
     *
     * @param inputImagePath The path of the input image
     * @return The suggested enhancement filter, or null if none is suggested
     * @throws IOException If the image file does not exist
     */
    public static ImageType detectImageType(String inputImagePath) throws IOException {
        checkFileExist(inputImagePath);
        // A native result of -1 becomes null, meaning no filter is suggested.
        int enhancementFilter = GSLDetectImageType(inputImagePath);
        return getImageTypeFromEnhancementType(enhancementFilter);
    }

    /**
     * Detect if a picture is more a color, black and white or whiteboard picture
     *
     * @param inputImage The input image, as a {@link Bitmap}
     * @return The suggested enhancement filter
     */
    public static ImageType detectImageType(Bitmap inputImage) {
        int enhancementFilter = GSLDetectImageTypeFromBitmap(inputImage);
        return getImageTypeFromEnhancementType(enhancementFilter);
    }

    /**
     * Applies an enhancement filter to the image.
     * <p/>
     *
     * @param inputImagePath  Path of input image
     * @param outputImagePath Path of output image
     * @param enhancementType Enhancement filter.
     * @throws IOException If the image file does not exist
     */
    public static void enhanceImage(String inputImagePath,
                                    String outputImagePath, ImageType enhancementType) throws IOException {
        // check that source exists and destination folder exists
        checkFileExist(inputImagePath);
        checkParentFolderExist(outputImagePath);
        // The native enhance returns no status, so only the file checks above can make this method
        // fail.
        GSLEnhanceImage(inputImagePath, outputImagePath, getEnhancementTypeFromImageType(enhancementType));
    }

    /**
     * Applies an enhancement filter to the image
     *
     * @param inputImage      A {@link Bitmap} representing the image to process
     * @param enhancementType Enhancement filter
     * @return
     * @throws ProcessingException If an error occurred during processing
     */
    public static Bitmap enhanceImage(Bitmap inputImage, ImageType enhancementType) throws ProcessingException {
        // The output has the input's dimensions, in ARGB_8888.
        Bitmap enhancedImage = Bitmap.createBitmap(inputImage.getWidth(), inputImage.getHeight(), Bitmap.Config.ARGB_8888);
        int ret = GSLEnhanceImageFromBitmap(inputImage, enhancedImage, getEnhancementTypeFromImageType(enhancementType));
        if (ret != 0) throw new ProcessingException();
        return enhancedImage;
    }

    /**
     * Rotates the picture to-scale by the given angle
     *
     * @param inputImagePath  Path of input image
     * @param outputImagePath Path of output image
     * @param angle           A {@link RotationAngle} specifying the rotation angle
     * @throws IOException If the image file does not exist
     */
    public static void rotateImage(String inputImagePath,
                                   String outputImagePath, RotationAngle angle) throws IOException {
        // check that source exists and destination folder exists
        checkFileExist(inputImagePath);
        checkParentFolderExist(outputImagePath);
        // The clockwise angle is negated before it reaches native code: a 90-degree clockwise
        // rotation is sent as -90.
        GSLRotateImage(inputImagePath, outputImagePath, -angle.getClockwiseDegrees());
    }

    /**
     * Rotates the picture to-scale by the given angle
     *
     * @param inputImage A {@link Bitmap} representing the image to process
     * @param angle      An integer specifying the rotation angle in degrees
     * @return
     */
    public static Bitmap rotateImage(Bitmap inputImage, int angle) throws ProcessingException {
        // Accepts any multiple of 90, including 0 and negatives.
        if (angle % 90 != 0) throw new IllegalArgumentException("Angle must be a multiple of 90 degrees");

        Bitmap outputImage;
        // The expression normalises negative remainders so that only 0 counts as "same shape". For
        // example, -270 % 180 = -90, (-90 + 180) % 180 = 90, so the dimensions are swapped; 180
        // and -180 both give 0, so they keep them.
        boolean inputAndOutputHaveSameDimensions = (((angle % 180) + 180) % 180 == 0);
        if (inputAndOutputHaveSameDimensions) {
            //If the output has the same dimensions than the input
            outputImage = Bitmap.createBitmap(inputImage);
        } else {
            //Otherwise, we need to create a bitmap with reversed dimensions
            outputImage = Bitmap.createBitmap(inputImage.getHeight(), inputImage.getWidth(), inputImage.getConfig());
        }

        int ret = GSLRotateImageFromBitmap(inputImage, outputImage, angle);
        if (ret!= 0) throw new ProcessingException();
        return outputImage;
    }

    /**
     * Scales to-scale a picture from a factor
     *
     * @param inputImagePath
     * @param outputImagePath
     * @param scale           A float between 0.0 (not included) and + infinity
     * @throws IOException
     */
    public static void scaleImage(String inputImagePath,
                                  String outputImagePath, float scale) throws IOException {
        // check that source exists and destination folder exists
        checkFileExist(inputImagePath);
        checkParentFolderExist(outputImagePath);
        GSLScaleImage(inputImagePath, outputImagePath, scale);
    }

    /**
     * Finds the best quadrangle based on the parameters, then performs warp and
     * enhance on the image
     *
     * @param inputImagePath
     * @param outputImagePath
     * @param parameters
     * @return A {@link ProcessingParameters} corresponding to the parameters that
     * were used
     * @throws ProcessingException If an error occurred during processing
     * @throws IOException         if the image file does not exist
     */
    @NonNull
    public static ProcessingParameters detectWarpEnhance(String inputImagePath,
                                                         String outputImagePath, ProcessingParameters parameters) throws IOException, ProcessingException {
        // check that source exists and destination folder exists
        checkFileExist(inputImagePath);
        checkParentFolderExist(outputImagePath);
        // A null return is the native failure signal. Otherwise the result holds the parameters
        // actually applied, which can differ from those passed in.
        ProcessingParameters ret = GSLDetectWarpEnhance(inputImagePath,
                outputImagePath, parameters);
        if (ret == null) {
            throw new ProcessingException();
        } else {
            return ret;
        }
    }

    /**
     * Throws an IOException if the file does not exist
     *
     * @param filePath The path of the file to check existence
     * @throws IOException If the image file does not exist
     */
    private static void checkFileExist(String filePath) throws IOException {
        // Only existence is tested, so a directory path also passes.
        File f = new File(filePath);
        if (!f.exists()) {
            throw new IOException("File does not exist : " + filePath);
        }
    }

    /**
     * Throws an IOException if the parent folder of the file specified does not exist
     *
     * @param filePath The path of the file to check existence of parent folder
     * @throws IOException If the image file does not exist
     */
    private static void checkParentFolderExist(String filePath) throws IOException {
        File file = new File(filePath);
        File parent = file.getParentFile();
        // getParentFile is null for a path with no separator.
        if (parent == null) {
            throw new IOException("No parent file for: " + filePath);
        } else if (!parent.exists() || !parent.isDirectory()) {
            throw new IOException("Folder does not exist: " + parent.getPath());
        }
    }

    /**
     * Feeds a quadrangle to the real-time quadrangle analyzer and returns its analysis
     *
     * @param quadrangle
     * @return
     */
    public static QuadrangleAnalyzeResult analyzeQuadStream(Quadrangle quadrangle) {
        Quadrangle analyzedQuad = new Quadrangle();
        // The analyzer writes its output into the points of the freshly created analyzedQuad. Its
        // status code is returned together with that quad.
        int ret = GSLAnalyzeQuadStream(quadrangle.getPoints(), analyzedQuad.getPoints());
        return new QuadrangleAnalyzeResult(ret, analyzedQuad);
    }

    /**
     * Initializes the real-time quadrangle analyzer
     */
    public static void initQuadrangleAnalyzer() {
        GSLInitQuadrangleAnalyzer();
    }

    public static int getMinDurationInAboutToTriggerForTrigger() {
        return GSLMinDurationInAboutToTriggerForTrigger();
    }

    // NATIVE METHODS DECLARATION
    private static native int GSLInit(Context context, String key);

    private static native void GSLCopyImage(String inputImagePath, String outputImagePath, int enhancementType);

    private static native void GSLSetJPGQuality(int jpgQuality);

    private static native void GSLGetWarpedSize(int[] inputImageDimensions, float[] quadrangle, int[] warpedImageDimensions);

    private static native int GSLDetectImageType(String inputImagePath);

    private static native int GSLDetectImageTypeFromBitmap(Bitmap inputImage);

    private static native int GSLDetectFrame(String inputImagePath, float[] quadrangleBuffer);

    private static native int GSLDetectFrameFromByteArray(byte[] jpegData, int offset, int length, float[] quadrangleBuffer);

    private static native int GSLDetectFrameFromBitmap(Bitmap inputImage, float[] quadrangleBuffer);

    private static native void GSLEnhanceImage(String inputImagePath, String outputImagePath, int enhancementType);

    private static native int GSLEnhanceImageFromBitmap(Bitmap inputImage, Bitmap outputImage, int enhancementType);

    private static native int GSLWarpImage(String inputImagePath, String outputImagePath, float[] quadrangle);

    private static native int GSLWarpImageFromBitmap(Bitmap inputImage, Bitmap outputImage, float[] quadrangle);

    private static native ProcessingParameters GSLDetectWarpEnhance(String inputImagePath, String outputImagePath, ProcessingParameters processingParameters);

    private static native void GSLRotateImage(String inputImagePath, String outputImagePath, int angle);

    private static native int GSLRotateImageFromBitmap(Bitmap inputImage, Bitmap outputImage, int angle);

    private static native void GSLScaleImage(String inputImagePath, String outputImagePath, float scale);

    private static native int GSLAnalyzeQuadStream(float[] quadrangle, float[] analyzedQuad);

    private static native int GSLInitQuadrangleAnalyzer();

    private static native int GSLMinDurationInAboutToTriggerForTrigger();
}
