/*
 * Reads and writes Eclipse preferences under one bundle qualifier. Store methods put a value into
 * the instance scope or the default scope, then flush that node at once, returning false if the
 * flush fails. Getters search the instance scope first, then the default scope, and fall back to a
 * fixed value: 0, 0L, the empty string or false. setToDefault removes the instance entry so
 * lookups fall through to the defaults, and isDefault checks only the instance scope.
 */
package com.raldaro.toad.util;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Saves or loads preferences.
 *
 */
public class PrefStoreSaver {

   /**
    * The qualifier to be used when storing preferences.
    */
   private final String bundleQualifier;

   /**
    * The qualifier names the preference node used by every call and is fixed for the object's
    * life.
    */
   public PrefStoreSaver(String inBundleQualifier) {
      this.bundleQualifier = inBundleQualifier;
   }

   public String getBundleQualifier() {
      return this.bundleQualifier;
   }

   public boolean storeValue(String inKey, int inValue) {
      // The node is fetched again for the flush, which writes it to its backing store so the value
      // outlives the session.
      InstanceScope.INSTANCE.getNode(this.bundleQualifier).putInt(inKey, inValue);

      try {
         InstanceScope.INSTANCE.getNode(this.bundleQualifier).flush();
      } catch (BackingStoreException inEx) {
         // A failed flush is printed and reported as false; the put above is not undone here.
         inEx.printStackTrace();

         return false;
      }

      return true;
   }

   public boolean storeValue(String inKey, long inValue) {
      InstanceScope.INSTANCE.getNode(this.bundleQualifier).putLong(inKey, inValue);

      try {
         InstanceScope.INSTANCE.getNode(this.bundleQualifier).flush();
      } catch (BackingStoreException inEx) {
         inEx.printStackTrace();

         return false;
      }

      return true;
   }

   public boolean storeDefaultValue(String inKey, int inValue) {
      // Default-scope values are what the getters return when the instance scope has no entry for
      // the key.
      DefaultScope.INSTANCE.getNode(this.bundleQualifier).putInt(inKey, inValue);

      try {
         DefaultScope.INSTANCE.getNode(this.bundleQualifier).flush();
      } catch (BackingStoreException inEx) {
         inEx.printStackTrace();

         return false;
      }

      return true;
   }

   public boolean storeValue(String inKey, String inValue) {
      InstanceScope.INSTANCE.getNode(this.bundleQualifier).put(inKey, inValue);

      try {
         InstanceScope.INSTANCE.getNode(this.bundleQualifier).flush();
      } catch (BackingStoreException inEx) {
         inEx.printStackTrace();

         return false;
      }

      return true;
   }

   public boolean storeDefaultValue(String inKey, String inValue) {
      DefaultScope.INSTANCE.getNode(this.bundleQualifier).put(inKey, inValue);

      try {
         DefaultScope.INSTANCE.getNode(this.bundleQualifier).flush();
      } catch (BackingStoreException inEx) {
         inEx.printStackTrace();

         return false;
      }

      return true;
   }

   public boolean storeValue(String inKey, boolean inValue) {
      InstanceScope.INSTANCE.getNode(this.bundleQualifier).putBoolean(inKey, inValue);

      try {
         InstanceScope.INSTANCE.getNode(this.bundleQualifier).flush();
      } catch (BackingStoreException inEx) {
         inEx.printStackTrace();

         return false;
      }

      return true;
   }

   public boolean storeDefaultValue(String inKey, boolean inValue) {
      DefaultScope.INSTANCE.getNode(this.bundleQualifier).putBoolean(inKey, inValue);

      try {
         DefaultScope.INSTANCE.getNode(this.bundleQualifier).flush();
      } catch (BackingStoreException inEx) {
         inEx.printStackTrace();

         return false;
      }

      return true;
   }

   public int getInt(String inName) {
      // The scope array sets the lookup order, so an instance value wins over a default one; 0
      // comes back when neither scope has the key.
      return Platform.getPreferencesService().getInt(this.bundleQualifier, inName, 0,
            new IScopeContext[] { InstanceScope.INSTANCE, DefaultScope.INSTANCE });
   }

   public long getLong(String inName) {
      return Platform.getPreferencesService().getLong(this.bundleQualifier, inName, 0L,
            new IScopeContext[] { InstanceScope.INSTANCE, DefaultScope.INSTANCE });
   }

   public String getString(String inName) {
      // An absent key yields the empty string, not null.
      return Platform.getPreferencesService().getString(this.bundleQualifier, inName, "",
            new IScopeContext[] { InstanceScope.INSTANCE, DefaultScope.INSTANCE });
   }

   public boolean getBoolean(String inName) {
      return Platform.getPreferencesService().getBoolean(this.bundleQualifier, inName, false,
            new IScopeContext[] { InstanceScope.INSTANCE, DefaultScope.INSTANCE });
   }

   public boolean getBoolean(String inName, boolean inDefaultValue) {
      // Same lookup as the getBoolean above, but the caller's fallback replaces false.
      return Platform.getPreferencesService().getBoolean(this.bundleQualifier, inName, inDefaultValue,
            new IScopeContext[] { InstanceScope.INSTANCE, DefaultScope.INSTANCE });
   }

   /**
    * Restores default settings. If there is no default value, the value will be set to empty string.
    * 
    * @param inName
    *           name of the preference to reset
    */
   public void setToDefault(String inName) {
      // Removing the instance entry lets the getters fall through to the default scope. A flush
      // failure is only printed, and the caller gets no result.
      InstanceScope.INSTANCE.getNode(this.bundleQualifier).remove(inName);

      try {
         InstanceScope.INSTANCE.getNode(this.bundleQualifier).flush();
      } catch (BackingStoreException inEx) {
         inEx.printStackTrace();
      }
   }

   /**
    * Checks whether there is user defined setting under {@code inString} or the setting is default.
    * 
    * @param inString
    *           name of the preference
    * @return true if no instance value is stored under the name, false otherwise or for a null name
    */
   public boolean isDefault(String inString) {
      // A null name returns false before any lookup.
      if (inString == null) {
         return false;
      }

      // Only the instance node is searched, so a value stored explicitly still counts as not
      // default even if it equals the default.
      IEclipsePreferences[] lookupOrder = { InstanceScope.INSTANCE.getNode(this.bundleQualifier) };

      // The null fallback marks absence, because a stored preference value cannot be null.
      if (Platform.getPreferencesService().get(inString, null, lookupOrder) == null) {
         return true;
      }
      return false;
   }
}
