package com.raldanor.auth;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * What the login tells the auth API about this machine. The hardware id hashes the machine name
 * and MAC addresses; the device id and fingerprint hash the hardware id with the OS details.
 */
public record DeviceFingerprint(
    String deviceId,
    String fingerprint,
    String osName,
    String osVersion,
    String osArch,
    String machineName,
    String hardwareId,
    String macAddresses,
    String locale,
    String timezone,
    int cpuCores,
    String javaVersion
) {
    public static DeviceFingerprint collect() {
        String osName = System.getProperty("os.name", "");
        String osVersion = System.getProperty("os.version", "");
        String osArch = System.getProperty("os.arch", "");
        String machineName = readMachineName();
        String macAddresses = String.join(",", readMacAddresses());
        String hardwareId = sha256(machineName + "|" + macAddresses);
        String deviceId = sha256("device|" + hardwareId + "|" + osName + "|" + osArch);
        int cpuCores = Runtime.getRuntime().availableProcessors();
        String fingerprint = sha256(String.join("|", deviceId, osName, osVersion, osArch, Integer.toString(cpuCores)));
        return new DeviceFingerprint(deviceId, fingerprint, osName, osVersion, osArch, machineName, hardwareId,
            macAddresses, Locale.getDefault().toLanguageTag(), TimeZone.getDefault().getID(), cpuCores,
            System.getProperty("java.version", ""));
    }

    private static String readMachineName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception unknown) {
            String name = System.getenv("HOSTNAME");
            return name == null ? "" : name;
        }
    }

    private static List<String> readMacAddresses() {
        List<String> addresses = new ArrayList<>();
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = network.getHardwareAddress();
                if (mac != null && mac.length > 0 && !network.isLoopback()) {
                    addresses.add(HexFormat.ofDelimiter(":").formatHex(mac));
                }
            }
        } catch (Exception ignored) {
            // no readable interfaces: an empty list
        }
        Collections.sort(addresses);
        return addresses;
    }

    private static String sha256(String value) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException missing) {
            throw new IllegalStateException(missing);
        }
    }
}
