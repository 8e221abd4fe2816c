// Stand-in for DataFixerUpper's JSON ops: the codecs here read Gson trees.
package com.mojang.serialization;

public final class JsonOps {
    public static final JsonOps INSTANCE = new JsonOps();
}
