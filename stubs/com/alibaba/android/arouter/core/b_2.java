package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Stand-in for the router fork's route-group loader of one module ("app.home", "lib.share",
 * "app.epg"): {@link #a()} finds the {@code @Route} classes in the module's package
 * (com.bralazo.wonderland.&lt;module&gt;) on the class path.
 */
public final class b_2 {
    private static final String ROOT = "com.bralazo.wonderland.";
    private final String packageName;

    public b_2(String module) {
        this.packageName = ROOT + module;
    }

    public List<Class<?>> a() {
        List<Class<?>> found = new ArrayList<>();
        ClassLoader loader = b_2.class.getClassLoader();
        String dir = packageName.replace('.', '/');
        try {
            Enumeration<URL> urls = loader.getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                List<String> names = new ArrayList<>();
                if ("file".equals(url.getProtocol())) {
                    collect(new File(url.toURI()), packageName, names);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith(dir + "/") && name.endsWith(".class") && !name.contains("$")) {
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
                for (String name : names) {
                    try {
                        Class<?> cls = Class.forName(name, false, loader);
                        if (cls.isAnnotationPresent(Route.class) && !found.contains(cls)) {
                            found.add(cls);
                        }
                    } catch (Throwable ignored) {
                        // a class that can't load is no route
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot scan routes of " + packageName, e);
        }
        return found;
    }

    private static void collect(File dir, String pkg, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                collect(file, pkg + "." + name, names);
            } else if (name.endsWith(".class") && !name.contains("$")) {
                names.add(pkg + "." + name.substring(0, name.length() - 6));
            }
        }
    }
}
