/*
 * Stand-in for the cluster management's client, which is not available here.
 * It keeps the cluster's settings in a local properties file named by the system
 * property "clustermanagement.settings"; without that property the client is not available.
 */
package com.id.idlogik.clustermanagement.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ClusterManagementClient
{
    public static final String SETTINGS_PROPERTY = "clustermanagement.settings";

    public static boolean isAvailable()
    {
        return System.getProperty(SETTINGS_PROPERTY) != null;
    }

    public ConfigurationSource getConfigurationSource()
    {
        return new ConfigurationSource(new File(System.getProperty(SETTINGS_PROPERTY)));
    }

    /** The settings of the cluster, kept in one properties file. */
    public static class ConfigurationSource
    {
        private final File file;

        ConfigurationSource(File file)
        {
            this.file = file;
        }

        public Map<String, String> getAllSettings()
        {
            Map<String, String> settings = new HashMap<>();
            if (!file.exists())
            {
                return settings;
            }
            Properties props = new Properties();
            try (InputStream in = new FileInputStream(file))
            {
                props.load(in);
            }
            catch (IOException e)
            {
                throw new IllegalStateException("Cannot read cluster settings from " + file, e);
            }
            for (String key : props.stringPropertyNames())
            {
                settings.put(key, props.getProperty(key));
            }
            return settings;
        }

        public boolean saveAllSettings(Properties settings)
        {
            Properties props = new Properties();
            for (Map.Entry<Object, Object> entry : settings.entrySet())
            {
                props.put(entry.getKey(), entry.getValue());
            }
            try (OutputStream out = new FileOutputStream(file))
            {
                props.store(out, null);
                return true;
            }
            catch (IOException e)
            {
                return false;
            }
        }
    }
}
