// Stand-in for Minecraft's set of registry holders.
package net.minecraft.core;

import java.util.*;

public record HolderSet<T>(List<Holder<T>> contents) implements Iterable<Holder<T>> {
    @Override
    public Iterator<Holder<T>> iterator() { return contents.iterator(); }
}
