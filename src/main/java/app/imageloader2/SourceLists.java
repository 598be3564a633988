/*
 * Holds five lists named paths, keys, transforms, decoders and encoders; ImageLoaderBuilder passes
 * one to HomeViewModel and fills all five with EmptyList when no registry was set.
 */
package app.imageloader2;

import java.util.List;

public final class SourceLists {
    public final List paths;
    public final List keys;
    public final List transforms;
    public final List decoders;
    public final List encoders;

    public SourceLists(List list, List list2, List list3, List list4, List list5) {
        this.paths = list;
        this.keys = list2;
        this.transforms = list3;
        this.decoders = list4;
        this.encoders = list5;
    }
}
