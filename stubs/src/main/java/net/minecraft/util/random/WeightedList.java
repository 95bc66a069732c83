// Stand-in for the game's WeightedList: entries picked in proportion to their weights.
package net.minecraft.util.random;

import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;

public record WeightedList<E>(List<Weighted<E>> unwrap) {
    @SafeVarargs
    public static <E> WeightedList<E> of(Weighted<E>... entries) {
        return new WeightedList<>(List.of(entries));
    }

    public Optional<E> getRandom(RandomSource random) {
        // Unlike the game, which throws when weights sum past int range, this sum is unchecked.
        int total = unwrap.stream().mapToInt(Weighted::weight).sum();
        if (total <= 0) {
            return Optional.empty();
        }
        int pick = random.nextInt(total);
        for (Weighted<E> entry : unwrap) {
            pick -= entry.weight();
            if (pick < 0) {
                return Optional.of(entry.value());
            }
        }
        return Optional.empty();
    }
}
