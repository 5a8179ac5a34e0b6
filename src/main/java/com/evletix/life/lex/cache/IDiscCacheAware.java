package com.evletix.life.lex.cache;

import java.io.File;

/**
 * Disc cache contract; get takes a file plus a name, while put and remove take only the file.
 */
public interface IDiscCacheAware {
    /** Puts file to cache */
    void put(File file);

    /** Returns cached file */
    File get(File file, String name);

    /** Removes file from cache */
    void remove(File file);
    
    /** Removes all files from cache */
    void clear();

    
}
