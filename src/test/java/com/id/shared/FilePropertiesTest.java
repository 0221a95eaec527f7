/*
 * Checks FileProperties. It covers the command line (plain and encrypted values, and the exit code
 * and usage without a key) and ${...} substitution with escapes, missing keys and cycles. It also
 * covers reloading after the file changes, keeping key order on save with a .bck copy, restoring
 * an empty file from backup, encrypted database credentials, and reading and saving through the
 * cluster settings file. Files are written in ISO-8859-1, the encoding Properties.load uses for
 * streams.
 */
package com.id.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilePropertiesTest
{
    @TempDir
    Path dir;

    private File write(String name, String content) throws IOException
    {
        Path file = dir.resolve(name);
        Files.write(file, content.getBytes(StandardCharsets.ISO_8859_1));
        return file.toFile();
    }

    /**
     * Keys of a stored file in file order. Comment and empty lines are skipped, and each key is
     * the text before the first '='.
     */
    private static List<String> keysOf(File file) throws IOException
    {
        return Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1).stream()
                    .filter(l -> !l.startsWith("#") && !l.isEmpty())
                    .map(l -> l.substring(0, l.indexOf('='))).collect(Collectors.toList());
    }

    /**
     * Captures what main prints to System.out and returns it trimmed.
     */
    private static String runMain(String... args)
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try
        {
            FileProperties.main(args);
        }
        finally
        {
            System.setOut(out);
        }
        return buffer.toString().trim();
    }

    @Test
    void mainWritesAndReadsPlainAndEncrypted() throws Exception
    {
        String file = dir.resolve("cli.properties").toString();
        // -w writes the -v value under -k, and -r then prints it.
        runMain("-f", file, "-k", "db.user", "-w", "-v", "1");
        assertEquals("1", runMain("-f", file, "-k", "db.user", "-r"));

        runMain("-f", file, "-k", "db.pwd", "-w", "-e", "-v", "geheim");
        String content = new String(Files.readAllBytes(Path.of(file)), StandardCharsets.ISO_8859_1);
        assertFalse(content.contains("geheim"));
        // The stored value is a run of lowercase hex digits.
        assertTrue(content.matches("(?s).*db\\.pwd=[0-9a-f]+\\s.*"));
        // -e on read decrypts the value.
        assertEquals("geheim", runMain("-f", file, "-k", "db.pwd", "-r", "-e"));
    }

    @Test
    void mainWithoutKeyPrintsMessageAndUsageAndExits1() throws Exception
    {
        // main exits the process here, so it runs in its own JVM. The exit code and the merged
        // output are checked.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                                       System.getProperty("java.class.path"), FileProperties.class.getName(),
                                       "-f", dir.resolve("x.properties").toString()).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(1, p.waitFor());
        // The message naming --key must appear, followed by the usage.
        assertTrue(output.contains("Kein Schlüssel einer Eigenschaft (--key) angegeben."), output);
        assertTrue(output.contains("usage:"), output);
    }

    @Test
    void substitutesKeysAndReloadsAfterOutsideChange() throws Exception
    {
        // b uses a, and c escapes with "$$". d refers to a missing key, twice refers to home
        // twice, and x and y refer to each other.
        File file = write("subst.properties", "a=/opt\nb=${a}/x\nc=$${a}\nd=${missing}/y\n"
                                              + "home=${a}/h\ntwice=${home}:${home}\nx=${y}\ny=${x}\n");
        FileProperties props = new FileProperties(file.getPath());
        assertEquals("/opt/x", props.getProperty("b"));
        // "$$" keeps the reference as literal text.
        assertEquals("${a}", props.getProperty("c"));
        // A missing key leaves its reference in place.
        assertEquals("${missing}/y", props.getProperty("d"));
        assertEquals("/opt/h:/opt/h", props.getProperty("twice"));
        // The cycle between x and y is left as the first unresolved reference.
        assertEquals("${y}", props.getProperty("x"));

        write("subst.properties", "a=/srv\nb=${a}/x\n");
        // Moving the modification time 5 s ahead makes the change visible even where timestamps
        // are coarse, so the next getProperty reloads.
        assertTrue(file.setLastModified(file.lastModified() + 5000));
        assertEquals("/srv/x", props.getProperty("b"));
    }

    @Test
    void editingAndSavingKeepsKeyOrder() throws Exception
    {
        File file = write("order.properties", "z=1\na=2\nm=3\n");
        FileProperties props = new FileProperties(file.getPath());
        // b goes after z, a is removed, m changes in place and c goes to the end, giving z, b, m,
        // c.
        props.setPropertyAfter("z", "b", "4");
        props.removeProperty("a");
        props.setProperty("m", "5");
        props.setProperty("c", "6");
        assertTrue(props.saveProperties());

        assertEquals(List.of("z", "b", "m", "c"), keysOf(file));
        FileProperties reloaded = new FileProperties(file.getPath());
        assertEquals("4", reloaded.getProperty("b"));
        assertEquals("5", reloaded.getProperty("m"));
        assertEquals(null, reloaded.getProperty("a"));
        // Saving keeps the previous file as a .bck copy.
        assertTrue(new File(file.getPath() + ".bck").exists());
    }

    @Test
    void emptyFileIsRestoredFromBackup() throws Exception
    {
        File file = write("restore.properties", "key=value restored\n");
        // The first load of the non-empty file leaves a backup, which the next load uses once the
        // file is empty.
        new FileProperties(file.getPath());
        write("restore.properties", "");
        assertEquals("value restored", new FileProperties(file.getPath()).getProperty("key"));
    }

    @Test
    void encryptedDbCredentials() throws Exception
    {
        File file = write("db.properties", "scorer.persistence.hibernate.connection.url=jdbc:x\n"
                                           + "scorer.persistence.hibernate.connection.password=plain\n");
        FileProperties props = new FileProperties(file.getPath());
        // With the prefix "scorer", the password is stored encrypted, and the plain password key
        // is emptied.
        props.setDBPwd("secret", "scorer");
        props.setDBUser("admin", "scorer");
        assertEquals("secret", props.getScorerDBPwd());
        assertEquals("admin", props.getScorerDBUser());
        assertEquals("", props.getProperty("scorer.persistence.hibernate.connection.password"));

        props.setEncryptedProperty("token", "t0k3n");
        assertEquals("t0k3n", props.getDecryptedProperty("token"));
        // The raw stored value does not contain the plain text.
        assertFalse(props.getProperty("token").contains("t0k3n"));
    }

    @Test
    void readsAndSavesThroughClusterManagement() throws Exception
    {
        File settings = write("cluster.properties", "cluster.key=from cluster\n");
        // With this system property set, the shared instance reads from and saves to the named
        // settings file.
        System.setProperty("clustermanagement.settings", settings.getPath());
        try
        {
            // Sets the file name the shared instance uses, before current() is asked for it.
            FileProperties.setFileName("diacos.properties");
            FileProperties props = FileProperties.current();
            assertEquals("from cluster", props.getProperty("cluster.key"));
            props.setProperty("new.key", "saved");
            assertTrue(props.saveProperties());

            props.reload();
            assertEquals("saved", props.getProperty("new.key"));
            assertTrue(Files.readString(settings.toPath()).contains("new.key=saved"));
        }
        finally
        {
            System.clearProperty("clustermanagement.settings");
            // Clears the property and points the shared instance at another name, so later tests
            // do not use the cluster file.
            FileProperties.setFileName("unused.properties");
        }
    }
}
