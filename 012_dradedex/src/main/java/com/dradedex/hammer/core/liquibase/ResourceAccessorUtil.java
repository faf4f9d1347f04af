/*
 * Builds Liquibase resource accessors from a list ordered as file system, then the accessors
 * listed by Registry, then the class loader. composite wraps that list in a plain
 * CompositeResourceAccessor. compositePlus appends a file system accessor rooted at a given base
 * directory and wraps the list in DradedexCompositeResourceAccessor, which returns at most one
 * stream per path. The no-argument overloads use this class's own class loader.
 */
package com.dradedex.hammer.core.liquibase;

import com.dradedex.liquibase.ext.Registry;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import liquibase.integration.commandline.CommandLineResourceAccessor;
import liquibase.resource.CompositeResourceAccessor;
import liquibase.resource.FileSystemResourceAccessor;
import liquibase.resource.ResourceAccessor;

public class ResourceAccessorUtil {
    // Enabled by the DRADEDEX_USE_ALL_RESOURCES system property
    private static boolean useAllResources = (System.getProperty("DRADEDEX_USE_ALL_RESOURCES") != null);

    private static ResourceAccessor composite(ClassLoader classLoader) {
        List<ResourceAccessor> accessorList = defaultAccessorList(classLoader);
        return new CompositeResourceAccessor(accessorList);
    }

    public static ResourceAccessor compositePlus(ClassLoader classLoader, String newBase) {
        List<ResourceAccessor> accessorList = defaultAccessorList(classLoader);
        // The new base goes last, so in the first-match lookup below it is only used when no
        // earlier accessor returns a set.
        accessorList.add(new FileSystemResourceAccessor(newBase));
        return new DradedexCompositeResourceAccessor(accessorList);
    }

    private static class DradedexCompositeResourceAccessor extends CompositeResourceAccessor {
        private List<ResourceAccessor> accessorList = Lists.newArrayList();

        public DradedexCompositeResourceAccessor(List<ResourceAccessor> accessorList) {
            super(accessorList);
            // Keeps its own copy, so changes to the caller's list after construction do not alter
            // the lookup order.
            this.accessorList.addAll(accessorList);
        }

        @Override
        public Set<InputStream> getResourcesAsStream(final String path) throws IOException {
            Set<InputStream> returnSet = null;
            String toLower = path.toLowerCase();
            // The flag is read once when the class is initialised. When it is set, .xsd paths in
            // any letter case skip the first-match rule and get the inherited composite result
            // untrimmed.
            if (useAllResources && toLower.endsWith(".xsd")) {
                return super.getResourcesAsStream(path);
            }
            for (ResourceAccessor accessor : accessorList) {
                returnSet = accessor.getResourcesAsStream(path);
                // Stops at the first non-null set, even an empty one. If every accessor returns
                // null, null is returned.
                if (returnSet != null) {
                    break;
                }
            }
            if (returnSet != null) {
                if (returnSet.size() > 1) {
                    // Keep only the first stream when several resources match the path
                    Set<InputStream> newSet = new LinkedHashSet<InputStream>();
                    newSet.add(returnSet.iterator().next());
                    returnSet = newSet;
                }
            }
            return returnSet;
        }
    }

    private static List<ResourceAccessor> defaultAccessorList(ClassLoader classLoader) {
        CommandLineResourceAccessor commandLineResourceAccessor = new CommandLineResourceAccessor(classLoader);
        FileSystemResourceAccessor fileSystemResourceAccessor = new FileSystemResourceAccessor();
        List<ResourceAccessor> accessorList = new ArrayList<>();
        accessorList.add(fileSystemResourceAccessor);
        accessorList.addAll(Registry.getResourceAccessors());
        accessorList.add(commandLineResourceAccessor);
        return accessorList;
    }

    public static ResourceAccessor composite() {
        return composite(ResourceAccessorUtil.class.getClassLoader());
    }

    public static ResourceAccessor compositePlus(String newBase) {
        return compositePlus(ResourceAccessorUtil.class.getClassLoader(), newBase);
    }

}
