/*
 * An encoder that also reports which EncodeStrategy applies for given options.
 */
package app.image;

public interface StrategyEncoder extends ResourceEncoder {
    EncodeStrategy getEncodeStrategy(Options options);
}
