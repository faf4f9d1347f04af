package cl.selravik.fingerprints.Drivers;

import cl.selravik.fingerprints.Interfaces.FingerprintReader;
import cl.selravik.fingerprints.Model.FingerprintEvent;

import com.zkteco.biometric.FingerprintSensorErrorCode;
import com.zkteco.biometric.FingerprintSensorEx;

import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementación de ZkTeco.
 * Lee el SDK, gestiona la conexión y ofrece helpers de conversión.
 */
public class ZkReaderImpl implements FingerprintReader {

    private static final Logger logger = LoggerFactory.getLogger(ZkReaderImpl.class);

    private long mhDevice = 0;
    private long mhDB = 0;
    // Leído por el hilo de captura y escrito desde stopReader()
    private volatile boolean mbStop = true;
    private ActionListener listener;
    private Thread captureThread;
    
    // Buffers reutilizados para evitar re-asignación de memoria en cada loop
    private byte[] imgbuf = null;
    /**
     * Fixed 2048-byte buffer. templateLen is passed in as its capacity and, after a successful
     * capture, holds the real template length.
     */
    private byte[] template = new byte[2048];
    private int[] templateLen = new int[1];
    
    private int fpWidth = 0;
    private int fpHeight = 0;
    private String hardwareId = "ZK-UNKNOWN";

     
     @Override
    public boolean open() {
        int ret = FingerprintSensorErrorCode.ZKFP_ERR_OK;
        
        if (FingerprintSensorErrorCode.ZKFP_ERR_OK != FingerprintSensorEx.Init()) {
            System.out.println("ZKTeco Init Failed");
            return false;
        }
        
        ret = FingerprintSensorEx.GetDeviceCount();
        if (ret <= -1) {
            System.out.println("ZKTeco No devices connected");
            // Each failure path undoes the earlier steps in reverse order before returning false.
            // A negative count ends here, and OpenDevice(0) opens the first device.
            FingerprintSensorEx.Terminate();
            return false;
        }

        if (0 == (mhDevice = FingerprintSensorEx.OpenDevice(0))) {
            System.out.println("ZKTeco OpenDevice failed");
            FingerprintSensorEx.Terminate();
            return false;
        }

        if (0 == (mhDB = FingerprintSensorEx.DBInit())) {
            System.out.println("ZKTeco DBInit failed");
            FingerprintSensorEx.CloseDevice(mhDevice);
            FingerprintSensorEx.Terminate();
            return false;
        }
        
        FingerprintSensorEx.DBSetParameter(mhDB, 5010, 0);

        // Configuramos dimensiones
        byte[] paramValue = new byte[4];
        int[] size = new int[1];
        size[0] = 4;
        // size is reset to 4 before each call because the call can overwrite it.
        FingerprintSensorEx.GetParameters(mhDevice, 1, paramValue, size);
        fpWidth = byteArrayToInt(paramValue);
        
        size[0] = 4;
        FingerprintSensorEx.GetParameters(mhDevice, 2, paramValue, size);
        fpHeight = byteArrayToInt(paramValue);
        
        // Obtener serial del dispositivo
        hardwareId = obtenerSerialDispositivo();
        
        // One byte per pixel, and it must be sized after the dimensions are read. Example: 300x400
        // gives 120000 bytes.
        imgbuf = new byte[fpWidth * fpHeight];
        
        System.out.println("ZKTeco Open Success. Size: " + fpWidth + "x" + fpHeight + " SN: " + hardwareId);
        return true;
    }

    /**
     * Método auxiliar para limpiar el serial que viene con relleno nulo
     */
    private String obtenerSerialDispositivo() {
        String sn = "";
        byte[] paramBuffer = new byte[1024];
        int[] size = new int[1];
        size[0] = 1024;

        // Limpiar buffer antes de pedir dato
        java.util.Arrays.fill(paramBuffer, (byte)0);

        // 1. Intentar leer Serial Puro (Parametro 1103 / 0x44F)
        if (0 == FingerprintSensorEx.GetParameters(mhDevice, 1103, paramBuffer, size)) {
            sn = bytesToStringClean(paramBuffer);
        }

        // 2. Fallback: Si no hay SN puro, leer Device String (Parametro 1102 / 0x44E)
        if (sn.isEmpty() || sn.equalsIgnoreCase("null")) {
            size[0] = 1024;
            java.util.Arrays.fill(paramBuffer, (byte)0); // Limpiar de nuevo
            if (0 == FingerprintSensorEx.GetParameters(mhDevice, 1102, paramBuffer, size)) {
                sn = bytesToStringClean(paramBuffer);
            }
        }

        // 3. Fallback final por si el SDK o el hardware no responde
        if (sn.isEmpty()) {
            // The timestamp fallback produces a different id on every open().
            sn = "ZK-" + System.currentTimeMillis(); 
        }

        return sn;
    }

    /**
     * Convierte un array de bytes a String limpiando nulos y espacios en blanco
     */
    private String bytesToStringClean(byte[] buffer) {
        // Encontrar donde acaba el texto real (antes de los \0)
        int len = 0;
        // Stops at the first zero byte. A buffer that is all zeros, or only whitespace after trim,
        // yields "".
        while (len < buffer.length && buffer[len] != 0) {
            len++;
        }
        if (len > 0) {
            return new String(buffer, 0, len, java.nio.charset.StandardCharsets.UTF_8).trim();
        }
        return "";
    }
    
    @Override
    public void startCapture(ActionListener listener) {
        this.listener = listener;
        // Cleared before the thread starts so the loop runs at least one check.
        mbStop = false;
        captureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                runCaptureLoop();
            }
        });
        captureThread.start();
    }
    
    @Override
    public void stopReader() {
        mbStop = true;
        try {
            // Waits at most one second. Handles are zeroed after release, so a repeated call skips
            // DBFree and CloseDevice but still calls Terminate.
            if (captureThread != null) captureThread.join(1000);
        } catch (InterruptedException e) { e.printStackTrace(); }
        
        if (0 != mhDB) {
            FingerprintSensorEx.DBFree(mhDB);
            mhDB = 0;
        }
        if (0 != mhDevice) {
            FingerprintSensorEx.CloseDevice(mhDevice);
            mhDevice = 0;
        }
        FingerprintSensorEx.Terminate();
    }
    
    @Override
    public String getHardwareId() {
        return hardwareId;
    }

    @Override
    public int match(byte[] capturedTemplate, byte[] dbTemplate) {
        // Returns the SDK result unchanged, or 0 when DBInit never succeeded or stopReader()
        // already ran.
        if (mhDB == 0) return 0;
        // Comparación directa de plantilla contra plantilla
        return FingerprintSensorEx.DBMatch(mhDB, capturedTemplate, dbTemplate);
    }

    @Override
    public String getName() {
        return "ZKTeco ZK9500";
    }
    
    // --- Getters específicos para UI ---
    public long getDeviceHandle() { return mhDevice; }
    public long getDBHandle() { return mhDB; }
    public int getWidth() { return fpWidth; }
    public int getHeight() { return fpHeight; }

    // --- Lógica interna de captura ---
    private void runCaptureLoop() {
        while (!mbStop) {
            // Restored to full capacity every time, because a successful call leaves the previous
            // template's length here.
            templateLen[0] = 2048; // Reset length
            
            int ret = FingerprintSensorEx.AcquireFingerprint(mhDevice, imgbuf, template, templateLen);
            if (0 == ret) {
                // ¡Huella capturada!
                if (listener != null) {
                    // Creamos una copia de los bytes para enviar en el evento, 
                    // ya que 'template' se reutiliza en el siguiente ciclo
                    byte[] tplCopy = java.util.Arrays.copyOf(template, templateLen[0]);
                    // imgbuf is also reused, so the image is copied too before handing it to the
                    // event thread.
                    byte[] imgCopy = java.util.Arrays.copyOf(imgbuf, imgbuf.length);

                    // Empaquetamos en el evento estándar
                    FingerprintEvent evt = new FingerprintEvent(this, tplCopy, imgCopy, fpWidth, fpHeight);

                    // Si el listener es Swing, conviene ejecutarlo en el EDT.
                    SwingUtilities.invokeLater(() -> listener.actionPerformed(evt));
                }

                // Pequeña pausa para no capturar la misma huella repetidamente
                try { Thread.sleep(500); } catch (InterruptedException ignored) {}
            }
            // Poll rate
            try { Thread.sleep(200); } catch (InterruptedException e) { e.printStackTrace(); }
        }
    }

    // --- Helpers de conversión (ZKTeco usa arrays de 4 bytes, little-endian) ---
    public static int byteArrayToInt(byte[] bytes) {
        // Needs at least 4 bytes. The masks drop the sign extension from byte promotion. Example:
        // {0x2C, 0x01, 0, 0} gives 0x012C = 300.
        int number = bytes[0] & 0xFF;
        number |= ((bytes[1] << 8) & 0xFF00);
        number |= ((bytes[2] << 16) & 0xFF0000);
        number |= ((bytes[3] << 24) & 0xFF000000);
        return number;
    }
    
    // Helper para crear imagen en escala de grises desde buffer
    public static BufferedImage createHeaderImage(byte[] imgData, int w, int h) {
        // imgData must hold at least w*h bytes, one grey byte per pixel, row by row.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        img.getRaster().setDataElements(0, 0, w, h, imgData);
        return img;
    }
}
