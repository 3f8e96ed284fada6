// Stand-in for Minecraft's GoalSelector: each tick stops goals that can't go on, starts those that
// can use and share no flag with a running goal of a lower number, then ticks the running ones.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private record Entry(int priority, Goal goal) {
    }

    private final List<Entry> goals = new ArrayList<>();
    private final List<Entry> running = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    public void tick() {
        running.removeIf(entry -> {
            if (entry.goal.canContinueToUse()) {
                return false;
            }
            entry.goal.stop();
            return true;
        });
        for (Entry entry : goals) {
            if (!running.contains(entry) && !blocked(entry) && entry.goal.canUse()) {
                entry.goal.start();
                running.add(entry);
            }
        }
        for (Entry entry : List.copyOf(running)) {
            entry.goal.tick();
        }
    }

    private boolean blocked(Entry candidate) {
        for (Entry other : running) {
            if (other.priority <= candidate.priority
                    && other.goal.getFlags().stream().anyMatch(candidate.goal.getFlags()::contains)) {
                return true;
            }
        }
        return false;
    }
}
