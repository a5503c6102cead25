/**
 * Builds a discrete normal-density kernel. Each method evaluates exp(-z*z/2) / (sqrt(2*pi) *
 * sigma), with z = (x - mean) / sigma, at the integer offsets from -radius to radius, and returns
 * the values in that order. The three public methods run identical code. The constructor always
 * throws, so only the static methods are used.
 */
public class GaussianKernel {
    // Samples the normal density with the given mean and deviation at the offsets -radius..radius.
    public static double[] gaussianKernel(double mean, double sigma, int radius) {
        // Holds 2 * radius + 1 samples; for example radius 2 gives 5 slots, with index 0 holding x
        // = -2 and index 4 holding x = 2. A negative radius makes the size negative, and the
        // allocation throws.
        double[] kernel = new double[radius * 2 + 1];
        int x = -radius;

        for(int index = 0; x <= radius; ++index) {
            double scaled = (x - mean) / sigma;
            // Example: with mean 0 and sigma 1, x = 0 gives 1 / sqrt(2*pi), about 0.3989. The
            // values are not rescaled to sum to 1, so a small radius leaves the total below 1.
            kernel[index] = Math.exp(-scaled * scaled / 2.0D) / Math.sqrt(3.141592653589793D * 2.0D) / sigma;
            ++x;
        }

        return kernel;
    }

    public static double[] gaussianKernelCopy(double mean, double sigma, int radius) {
        double[] kernel = new double[radius * 2 + 1];
        int x = -radius;

        for(int index = 0; x <= radius; ++index) {
            double scaled = (x - mean) / sigma;
            kernel[index] = Math.exp(-scaled * scaled / 2.0D) / Math.sqrt(3.141592653589793D * 2.0D) / sigma;
            ++x;
        }

        return kernel;
    }

    public static double[] gaussianKernelAlt(double mean, double sigma, int radius) {
        double[] kernel = new double[radius * 2 + 1];
        int x = -radius;

        for(int index = 0; x <= radius; ++index) {
            double scaled = (x - mean) / sigma;
            kernel[index] = Math.exp(-scaled * scaled / 2.0D) / Math.sqrt(3.141592653589793D * 2.0D) / sigma;
            ++x;
        }

        return kernel;
    }

    GaussianKernel() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "kw.<init>(" + ')');
        }
    }
}
