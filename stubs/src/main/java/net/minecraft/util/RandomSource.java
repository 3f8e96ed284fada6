// Stand-in for Minecraft's RandomSource: a seedable random number source. The start may fix the
// seed of every new source with the wby.seed system property, as a world seed fixes the game's.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int nextInt(int bound);

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    static RandomSource create() {
        String seed = System.getProperty("wby.seed");
        return seed == null ? create(new Random().nextLong()) : create(Long.parseLong(seed));
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public float nextFloat() {
                return random.nextFloat();
            }

            @Override
            public double nextDouble() {
                return random.nextDouble();
            }

            @Override
            public boolean nextBoolean() {
                return random.nextBoolean();
            }
        };
    }
}
