package dev.ixnelio.client;

import java.io.IOException;
import java.io.InputStream;

/** Defines its own copy of the named class (and its nested classes), so their static state starts afresh. */
final class OwnCopyLoader extends ClassLoader {
    private final String copiedName;
    /** While set, Essential is hidden from the copy. */
    volatile boolean hidingEssential;

    OwnCopyLoader(Class<?> copied) {
        super(OwnCopyLoader.class.getClassLoader());
        copiedName = copied.getName();
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (hidingEssential && name.startsWith("gg.essential.")) throw new ClassNotFoundException(name);
        if (!name.equals(copiedName) && !name.startsWith(copiedName + "$")) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                byte[] bytes = in.readAllBytes();
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException exception) {
                throw new ClassNotFoundException(name, exception);
            }
        }
    }
}
