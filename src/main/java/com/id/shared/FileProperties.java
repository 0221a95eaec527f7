/*
 * Holds configuration as key/value properties, loaded from a property file or, when the default
 * file name is requested and a cluster management client is available, from that client's
 * configuration source. A lazily built shared instance is reached through current(), and changing
 * the static file name drops it so the next call builds a new one. getProperty and setProperty
 * first reload when the file changed on disk since the last load or store. Writes are mirrored
 * into origProps, which is what store writes back. Lookups expand ${key} references recursively,
 * with SERVER_HOME and IP built in, and helpers encrypt or decrypt single values for storage.
 */
package com.id.shared;

import com.id.idlogik.clustermanagement.client.ClusterManagementClient;
import com.id.shared.app.util.CmdLineHelpParser;
import com.id.shared.app.util.TextUtils;
import com.id.shared.app.util.regex.AbstractSubstitution;
import com.id.shared.app.util.regex.RegexHelper;
import com.id.shared.encryption.Encryption;

import jargs.gnu.CmdLineParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Properties loaded from a property file or from the cluster management, with <code>${key}</code> substitution.
 */
public class FileProperties extends Parameter
{
    private static final Logger  LOGGER         = LoggerFactory.getLogger(FileProperties.class);

    private static final String  SERVER_HOME    = "SERVER_HOME";

    private static final String  IP             = "IP";

    /**
     * Assigned in the static block below rather than at the declaration.
     */
    static final long            serialVersionUID;
    /**
     * Shared instance returned by current(); null until first use and reset to null whenever
     * setFileName switches to a different name.
     */
    private static FileProperties current                      = null;
    private static final String  DEFAULT_FILENAME              = "diacos.properties";
    /**
     * Static, so every instance checks timestamps against, loads from and saves to this same path.
     */
    private static String        fileName                      = DEFAULT_FILENAME;
    private ClusterManagementClient clusterManagementClient = null;

    /**
     * When false, check4PropertyFile neither restores from nor refreshes the ".bck" copy.
     */
    private static boolean       autoBackup                    = true;

    /**
     * Second holder of the entries, built with a reference to this object; loads are handed to it
     * and store writes from it, so each write to the lookup map is also made here.
     */
    private final IDProperties   origProps                    = new IDProperties(this);

    private String               serverHome;
    private String               ip;
    /**
     * Chosen once in the constructor; it decides whether load, store, reload and saveProperties
     * use the cluster configuration source or the file.
     */
    private boolean useClusterManagement = false;

    /**
     * File timestamp at the last load or store; isModified compares against it, and 0 means
     * nothing has been recorded yet.
     */
    private long                 lastModified                  = 0;

    static
    {
        serialVersionUID = 23794171284421766L;
    }

    public FileProperties()
    {
        this(fileName);
    }

    /**
     * A null name leaves the instance empty with no source. The default name matches in any letter
     * case. A missing file only logs a warning, leaving the instance empty and the static file
     * name unchanged.
     */
    public FileProperties(String filename)
    {
        super();

        if (filename == null)
        {
            return;
        }

        if (DEFAULT_FILENAME.toLowerCase().equals(filename.toLowerCase()) &&
            ( ClusterManagementClient.isAvailable() ) )
        {
            LOGGER.debug("Using Cluster Management client for accessing configuration");
            useClusterManagement = true;
            loadFromClusterManagement();
        }
        else
        {
            // Check file exists
            if (new File(filename).exists() == false)
            {
                LOGGER.warn("FileProperties: file does not exist: " + filename);
                return;
            }

            useClusterManagement = false;
            // First time set filename
            setFileName(filename);
            loadFromFile();
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls build only one instance from the
     * current static file name.
     */
    public static synchronized FileProperties current()
    {
        if (FileProperties.current == null)
        {
            FileProperties.current = new FileProperties();
        }
        return FileProperties.current;
    }

    public static synchronized void setFileName(String filename)
    {
        // Resets when the stored name is empty or differs. Example: setFileName("a.properties")
        // while the default is set stores the new name and nulls current, while repeating the same
        // name keeps the instance.
        if (TextUtils.isEmpty(fileName) || fileName.equals(filename) == false)
        {
            fileName = filename;
            current = null;
        }
    }

    private void saveLastModified()
    {
        File f = new File(fileName);
        if (f.exists())
        {
            this.lastModified = f.lastModified();
        }
    }

    private boolean isModified()
    {
        // A missing file counts as unchanged, so deleting the file never triggers a reload.
        File f = new File(fileName);
        if (f.exists())
        {
            return lastModified < f.lastModified();
        }
        return false;
    }

    // Restores a missing or empty property file from its ".bck" copy, then refreshes the backup.
    private static void check4PropertyFile(String fileName)
    {
        if (autoBackup == false)
        {
            return;
        }

        File f = new File(fileName);
        File fbck = new File(fileName + ".bck");

        // Files shorter than 10 bytes are treated as empty. Example: a 5-byte file with an
        // existing ".bck" gets the backup copied over it; a failed copy is only logged and loading
        // continues with what is there.
        if ((f.exists() == false) || (f.length() < 10))
        {
            LOGGER.info("FileProperties.check4PropertyFile: property file '" + f.getAbsolutePath()
                      + "' not exists or empty");

            if (fbck.exists())
            {
                try
                {
                    LOGGER.info("FileProperties.check4PropertyFile: replace property file with '"
                              + fbck.getAbsolutePath() + "'");

                    FileUtils.copy(fbck, f);
                }
                catch (Exception e)
                {
                    LOGGER.warn(e.getClass().getSimpleName() + " occured while replacing property file!", e);
                }
            }
        }

        // Runs after any restore, so each load refreshes the ".bck" from the current file.
        try
        {
            if (f.exists())
            {
                FileUtils.copy(f, fbck);
            }
        }
        catch (Exception e)
        {
            LOGGER.warn(e.getClass().getSimpleName() + " occured while backing up property file!", e);
        }
    }

    /**
     * Both holders are cleared first so keys deleted from the file do not survive a reload; then
     * the backup check runs and the stream goes through the overridden load(InputStream), which
     * records the timestamp. Any failure, including a missing file, is logged and leaves the
     * properties empty.
     */
    private synchronized void loadFromFile()
    {
        InputStream is = null;
        try
        {
            clear();
            origProps.clearOrigListOfValues();
            check4PropertyFile(fileName);
            File propFile = new File(fileName);
            is = new FileInputStream(propFile);
            load(is);
        }
        catch (Exception e)
        {
            LOGGER.warn("Cannot load properties from file: " + fileName, e);
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    LOGGER.debug("Exception occured while closing stream!", e);
                }
            }
        }
    }

    /**
     * The client is created once and kept; the lookup map is then replaced wholesale by every
     * setting of the configuration source.
     */
    private synchronized void loadFromClusterManagement()
    {
        if (clusterManagementClient == null) {
            clusterManagementClient = new ClusterManagementClient();
        }
        final Map<String, String> allSettings = clusterManagementClient.getConfigurationSource().getAllSettings();
        super.clear();
        super.putAll(allSettings);
    }

    public synchronized void reload()
    {
        if (useClusterManagement) {
            loadFromClusterManagement();
        } else {
            loadFromFile();
        }
    }

    public static synchronized String getFileName()
    {
        return fileName;
    }

    @Override
    public String[] getRequiredParameter()
    {
        // No parameters are required; the array is empty.
        return new String[0];
    }

    public static boolean exists()
    {
        // Not synchronized; it only tells whether current() has built the shared instance since
        // the last reset.
        return (FileProperties.current != null);
    }

    @Override
    public synchronized void store(Writer writer, String comment) throws IOException
    {
        // In cluster mode the writer and comment are ignored and all settings go to the
        // configuration source. Otherwise origProps writes, and the timestamp is recorded
        // afterwards so isModified does not take this write as an external change.
        if (useClusterManagement) {
            saveToClusterManagement();
        } else {
            this.origProps.store(writer, comment);
            saveLastModified();
        }
    }

    @Override
    public synchronized void store(OutputStream out, String comment) throws IOException
    {
        // Same dispatch as the Writer form.
        if (useClusterManagement) {
            saveToClusterManagement();
        } else {
            this.origProps.store(out, comment);
            saveLastModified();
        }
    }

    private boolean saveToFile(boolean addHeader)
    {
        boolean bOk = false;
        String header = null;


        // The header becomes the comment passed to store; without it the comment stays null.
        if (addHeader)
        {
            header = "#****\n" + "#**** DIACOS.PROPERTIES\n" + "#**** Configuration file for ID LOGIK Server\n" + "#****\n\n";
        }

        // Opening truncates the file at the static name; try-with-resources closes the stream, and
        // any exception is logged and turns the result to false.
        try (OutputStream fos = new FileOutputStream(fileName))
        {
            store(fos, header);
            bOk = true;
        }
        catch (Exception e)
        {
            LOGGER.error("Cannot save properties with header to file " + fileName, e);
        }
        return bOk;
    }

    /**
     * Passes this whole object to the configuration source and returns its success flag.
     */
    private boolean saveToClusterManagement() {
        if (clusterManagementClient == null) {
            clusterManagementClient = new ClusterManagementClient();
        }

        return clusterManagementClient.getConfigurationSource().saveAllSettings(this);
    }

    public boolean saveProperties()
    {
        boolean bOk = false;
        // File mode always writes the header.
        bOk = this.useClusterManagement ? saveToClusterManagement() : saveToFile(true);
        return bOk;
    }

    public FileProperties cloneProperties()
    {
        // Builds a separate instance from the static file name or the cluster source, so it
        // reflects saved state, not unsaved in-memory changes, and is not the shared instance.
        return new FileProperties(fileName);
    }

    @Override
    public synchronized void load(Reader reader) throws IOException
    {
        // In cluster mode the reader is ignored and settings are fetched again; otherwise the
        // timestamp is taken before parsing.
        if (useClusterManagement) {
            loadFromClusterManagement();
        } else {
            saveLastModified();

            this.origProps.load(reader);
        }
    }

    @Override
    public synchronized void load(InputStream inStream) throws IOException
    {
        // Same dispatch as the Reader form.
        if (useClusterManagement) {
            loadFromClusterManagement();
        } else {
            saveLastModified();

            this.origProps.load(inStream);
        }
    }

    @Override
    public synchronized Object setProperty(String key, String value)
    {
        // Reloading first keeps an external edit from being hidden behind the in-memory copy; the
        // change itself reaches the file only through store or saveProperties.
        if (isModified())
        {
            LOGGER.info("FileProperties '{}' are reloaded after external change before property '{}' is changed!",
                        fileName, key);
            reload();
        }
        return super.setProperty(key, value);
    }

    /**
     * Same reload check as setProperty; the insert goes through putAfter so the key is placed
     * after afterKey in origProps.
     */
    public synchronized Object setPropertyAfter(String afterKey, String key, String value)
    {
        if (isModified())
        {
            LOGGER.info("FileProperties '{}' are reloaded after external change before property '{}' is changed!",
                        fileName, key);
            reload();
        }
        return putAfter(afterKey, key, value);
    }

    private synchronized Object putAfter(String afterKey, Object key, Object value)
    {
        // origProps takes the position; super.put stores the value directly, not through the
        // overridden put, so origProps is not written twice.
        this.origProps.putAfter(afterKey, key, value);
        return super.put(key, value);
    }

    /**
     * Removes from both holders, without the modification check.
     */
    public synchronized Object removeProperty(String key)
    {
        this.origProps.removeProperty(key);
        return super.remove(key);
    }

    @Override
    public synchronized Object put(Object key, Object value)
    {
        // Keeps origProps, which store writes, in step with the lookup map.
        this.origProps.put(key, value);
        return super.put(key, value);
    }

    @Override
    public synchronized String getProperty(String key)
    {
        // After the check, the raw value is expanded with the path seeded by the key itself, so a
        // value referring to its own key stays unexpanded.
        if (isModified())
        {
            LOGGER.info("FileProperties '{}' are reloaded after external change before property '{}' is loaded!",
                        fileName, key);
            reload();
        }
        return substitute(super.getProperty(key), newHashSet(key));
    }

    @Override
    public synchronized String getProperty(String key, String defaultValue)
    {
        if (isModified())
        {
            LOGGER.info("FileProperties '{}' are reloaded after external change before property '{}' is loaded!",
                        fileName, key);
            reload();
        }
        // The one-argument lookup of Properties is used here, since its two-argument form calls
        // the overridden getProperty(key), which would substitute a second time.
        final String value = super.getProperty(key);
        return substitute(value == null ? defaultValue : value, newHashSet(key));
    }

    /**
     * Seeds the resolution path; a null key gives an empty path.
     */
    private Set<String> newHashSet(String key)
    {
        Set<String> keySet = new LinkedHashSet<>();
        if (key != null)
        {
            keySet.add(key);
        }
        return keySet;
    }

    /**
     * A missing key falls back to defaultValue, which substitute passes as the whole match, so
     * "${nokey}" stays as written. A key already on the path is returned raw, breaking cycles.
     * Example: with a="${b}" and b="${a}", getProperty("a") expands b with path {a,b}, meets a on
     * the path and returns "${b}", so the result is "${b}".
     */
    private String getSuperGetProperty(final String key, final String defaultValue, final Set<String> encountered)
    {
        final String rawValue = super.getProperty(key);
        final String value = rawValue == null ? defaultValue : rawValue;
        if (encountered.contains(key))
        {
            return value;
        }
        // Each branch of the resolution gets its own copy of the path, so a key referenced twice in
        // one value is substituted both times.
        final Set<String> path = new LinkedHashSet<>(encountered);
        path.add(key);

        return substitute(value, path);
    }

    private String substitute(final String origValue, final Set<String> encountered)
    {
        // Null passes through, so a missing key in getProperty still returns null.
        if (origValue == null)
        {
            return origValue;
        }

        // ${key} is replaced by the value of key, $${key} is kept as the literal ${key}
        final Pattern keyPattern = Pattern.compile("\\$?\\$\\{(.+?)}");

        final AbstractSubstitution substitution = new AbstractSubstitution()
        {
            @Override
            public void appendSubstitution(final StringBuilder result, final MatchResult m, final int groupIndex,
                                           final CharSequence input)
            {
                final String variable = m.group(0);
                // A match has at least four characters; a second '$' means the optional leading
                // '$' matched, and dropping the first character leaves the literal. Example:
                // "$${x}" becomes "${x}".
                if ((variable.length() >= 2) && (variable.charAt(1) == '$'))
                {
                    result.append(variable.substring(1));
                }
                else
                {
                    final String key = m.group(1);
                    String replacement;
                    // SERVER_HOME and IP resolve through their getters, ahead of stored keys of
                    // other names.
                    if (SERVER_HOME.equals(key))
                    {
                        replacement = getServerHome();
                    }
                    else if (IP.equals(key))
                    {
                        replacement = getIP();
                    }
                    else
                    {
                        replacement = getSuperGetProperty(key, variable, encountered);
                    }

                    result.append(replacement);
                }
            }
        };
        return RegexHelper.substitute(keyPattern, substitution, origValue).toString();
    }

    @Override
    public synchronized Object get(final Object key)
    {
        // Map-style access also expands references, but without the modification check that
        // getProperty makes.
        return get(key, true);
    }

    public synchronized Object get(final Object key, boolean substitute)
    {
        // With substitute false the stored object comes back as is; only String values are
        // expanded.
        Object oReturn = super.get(key);
        if (substitute && (oReturn != null) && (oReturn instanceof String))
        {
            oReturn = substitute((String) oReturn, newHashSet((String) key));
        }
        return oReturn;
    }

    public synchronized String getServerHome()
    {
        // Cached for the instance's life, so later edits of SERVER_HOME are not seen. The stored
        // value is read raw; if empty, the working directory is used. Example: "C:\srv\app"
        // becomes "C:/srv/app".
        if (serverHome == null)
        {
            serverHome = super.getProperty(SERVER_HOME);
            if (TextUtils.isEmpty(serverHome))
            {
                // The parent of the relative file "foo", resolved against the working directory,
                // is that directory; the file need not exist.
                serverHome = new File("foo").getAbsoluteFile().getParent()
                                            .replace(System.getProperty("file.separator"), "/");
            }
        }
        return serverHome;
    }

    public String getIP()
    {
        if (ip == null)
        {
            try
            {
                ip = InetAddress.getLocalHost().getHostAddress();
            }
            catch (Exception e)
            {
                ip = "0.0.0.0";
            }
        }

        return ip;
    }

    public String getScorerDBPwd()
    {
        String enc64 = "";
        String sResult = "";
        String key = "scorer.persistence.hibernate.connection.password.encrypted";

        // The encrypted entry wins. If it is empty or missing, the plain entry is read; otherwise
        // it is decoded, decrypted by the shared Encryption instance and turned into text with the
        // platform default charset, matching getBytes in the setters. Decryption errors propagate
        // here, unlike getDecryptedProperty.
        enc64 = super.getProperty(key, "");
        if (TextUtils.isEmpty(enc64))
        {
            key = "scorer.persistence.hibernate.connection.password";
            sResult = super.getProperty(key, "");
        }
        else
        {
            byte[] pwdByte = Utils.String2ByteArray(enc64);
            byte[] decByte = Encryption.current().decrypt(pwdByte);
            sResult = new String(decByte);
        }
        return sResult;
    }

    public String getScorerDBUser()
    {
        String enc64 = "";
        String sResult = "";
        String key = "scorer.persistence.hibernate.connection.username.encrypted";

        // Same scheme as getScorerDBPwd, for the username entries.
        enc64 = super.getProperty(key, "");
        if (TextUtils.isEmpty(enc64))
        {
            key = "scorer.persistence.hibernate.connection.username";
            sResult = super.getProperty(key, "");
        }
        else
        {
            byte[] userByte = Utils.String2ByteArray(enc64);
            byte[] decByte = Encryption.current().decrypt(userByte);
            sResult = new String(decByte);
        }
        return sResult;
    }

    public void setDBPwd(final String pwd, final String prefix)
    {
        // Example: prefix "scorer" writes
        // "scorer.persistence.hibernate.connection.password.encrypted" after the "scorer" url key,
        // the name getScorerDBPwd reads.
        setEncryptedValue(pwd, prefix + ".persistence.hibernate.connection.password", prefix
                + ".persistence.hibernate.connection.url");
    }

    public void setDBUser(final String user, final String prefix)
    {
        setEncryptedValue(user, prefix + ".persistence.hibernate.connection.username", prefix
                + ".persistence.hibernate.connection.url");
    }

    public void setEncryptedValue(final String pwd, final String propertyName,
                                  final String afterPropertyName)
    {
        // An empty value or name does nothing. The result changes memory only; saveProperties
        // writes it out.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(propertyName))
        {
            return;
        }

        byte[] pwdByte = pwd.getBytes();
        byte[] encByte = Encryption.current().encrypt(pwdByte);

        String enc64 = Utils.ByteArray2String(encByte);

        final String encPropertyName = propertyName + ".encrypted";

        // Without the anchor key the entry is added through setProperty with no position.
        if (afterPropertyName != null && containsKey(afterPropertyName))
        {
            setPropertyAfter(afterPropertyName, encPropertyName, enc64);
        }
        else
        {
            setProperty(encPropertyName, enc64);
        }

        // The plain entry is set to "" rather than removed, so the key stays in the file but the
        // getters read the encrypted one.
        if (this.containsKey(propertyName))
        {
            setProperty(propertyName, "");
        }
    }

    /** @deprecated do not set scorer db properties */
    @Deprecated
    public void setScorerDBPwd(String pwd)
    {
        if (TextUtils.isEmpty(pwd))
        {
            return;
        }

        // Same scheme as setEncryptedValue with the fixed scorer password names and no anchor.
        byte[] pwdByte = pwd.getBytes();
        byte[] encByte = Encryption.current().encrypt(pwdByte);

        String enc64 = Utils.ByteArray2String(encByte);
        String key = "scorer.persistence.hibernate.connection.password.encrypted";

        setProperty(key, enc64);

        if (this.containsKey("scorer.persistence.hibernate.connection.password"))
        {
            setProperty("scorer.persistence.hibernate.connection.password", "");
        }
    }

    /** @deprecated do not set scorer db properties */
    @Deprecated
    public void setScorerDBUser(String user)
    {
        if (TextUtils.isEmpty(user))
        {
            return;
        }

        // Same scheme with the fixed scorer username names.
        byte[] userByte = user.getBytes();
        byte[] encByte = Encryption.current().encrypt(userByte);

        String enc64 = Utils.ByteArray2String(encByte);
        String key = "scorer.persistence.hibernate.connection.username.encrypted";

        setProperty(key, enc64);

        if (this.containsKey("scorer.persistence.hibernate.connection.username"))
        {
            setProperty("scorer.persistence.hibernate.connection.username", "");
        }
    }

    public void setEncryptedProperty(final String propertyName, final String origValue)
    {
        // Unlike setEncryptedValue, the encrypted text is stored under the given name with no
        // ".encrypted" suffix; getDecryptedProperty reads it back.
        if (TextUtils.isEmpty(propertyName) || TextUtils.isEmpty(origValue))
        {
            return;
        }

        byte[] pwdByte = origValue.getBytes();
        byte[] encByte = Encryption.current().encrypt(pwdByte);

        String encValue = Utils.ByteArray2String(encByte);
        setProperty(propertyName, encValue);
    }

    public String getDecryptedProperty(final String propertyName)
    {
        String decryptedString = "";
        final String encDefault = "";

        // A missing or empty entry, or any decode or decrypt failure, gives "", so callers cannot
        // tell failure from absence.
        final String enc64 = super.getProperty(propertyName, encDefault);
        if (!TextUtils.isEmpty(enc64))
        {
            try
            {
                byte[] encByte = Utils.String2ByteArray(enc64);
                byte[] decByte = Encryption.current().decrypt(encByte);
                decryptedString = new String(decByte);
            }
            catch (Exception e)
            {
                LOGGER.debug(String.format("Error reading and decrypting a value (key=%s)", propertyName), e);
            }
        }
        return decryptedString;
    }

    /**
     * Command-line read or write of one key. Options: --file, --key (required), --value (default
     * ""), --read, --write, --encryption. Read runs before write, so both together print the old
     * value. Any exception, including a missing key, prints its message and the usage and exits
     * with status 1.
     */
    public static void main(final String[] args)
    {

        // cli parameters
        final String propFile = "file";
        final String propKey = "key";
        final String value = "value";
        final String readProperty = "read";
        final String writeProperty = "write";
        final String encryption = "encryption";

        CmdLineHelpParser cmdLine = new CmdLineHelpParser();
        // Options
        final CmdLineParser.Option fileName = cmdLine.addStringOption('f', propFile);
        final CmdLineParser.Option key = cmdLine.addStringOption('k', propKey);
        final CmdLineParser.Option newValue = cmdLine.addStringOption('v', value);
        final CmdLineParser.Option read = cmdLine.addBooleanOption('r', readProperty);
        final CmdLineParser.Option write = cmdLine.addBooleanOption('w', writeProperty);
        final CmdLineParser.Option isEncrypted = cmdLine.addBooleanOption('e', encryption);

        // Help-texts
        cmdLine.addHelp(fileName, "ID LOGIK Server Property Datei");
        cmdLine.addHelp(key, "Schlüsselname der Eigenschaft");
        cmdLine.addHelp(newValue, "Wert der Eigenschaft");
        cmdLine.addHelp(read, "Wert einer Eigenschaft lesen");
        cmdLine.addHelp(write, "Wert einer Eigenschaft setzen");
        cmdLine.addHelp(isEncrypted, "Wert einer Eigenschaft ist verschlüsselt in Datei");

        // Parse the arguments:
        try
        {
            cmdLine.parse(args);

            // fileOpt
            String fileOpt = (String) cmdLine.getOptionValue(fileName);
            if (fileOpt != null)
            {
                // Set before any current() call so the shared instance is built from this file; a
                // non-default name always takes the file path, not cluster management.
                setFileName(fileOpt);
            }

            // keyOpt
            String keyOpt = (String) cmdLine.getOptionValue(key);
            if ((keyOpt == null) || "".equals(keyOpt))
            {
                throw new Exception("Kein Schlüssel einer Eigenschaft (--key) angegeben.");
            }

            // valueOpt
            String valueOpt = (String) cmdLine.getOptionValue(newValue);
            if (valueOpt == null)
            {
                valueOpt = "";
            }

            // readOpt
            Boolean readOpt = (Boolean) cmdLine.getOptionValue(read);
            if (readOpt == null)
            {
                readOpt = false;
            }

            // writeOpt
            Boolean writeOpt = (Boolean) cmdLine.getOptionValue(write);
            if (writeOpt == null)
            {
                writeOpt = false;
            }

            // encryptionOpt
            Boolean encryptionOpt = (Boolean) cmdLine.getOptionValue(isEncrypted);
            if (encryptionOpt == null)
            {
                encryptionOpt = false;
            }

            // read section
            if (readOpt)
            {
                if (encryptionOpt)
                {
                    // Prints "" when the entry is missing or cannot be decrypted.
                    System.out.println(FileProperties.current().getDecryptedProperty(keyOpt));
                }
                else
                {
                    System.out.println(FileProperties.current().getProperty(keyOpt));
                }
            }

            // write section
            if (writeOpt)
            {
                if (encryptionOpt)
                {
                    FileProperties.current().setEncryptedProperty(keyOpt, valueOpt);
                }
                else
                {
                    FileProperties.current().setProperty(keyOpt, valueOpt);
                }

                // save the new value.
                FileProperties.current().saveProperties();
            }

        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            cmdLine.printUsage();
            System.exit(1);
        }
    }

    public static boolean isAutoBackup()
    {
        return autoBackup;
    }

    public static void setAutoBackup(boolean autoBackup)
    {
        // Static, so it affects every later load of any instance.
        FileProperties.autoBackup = autoBackup;
    }

}
