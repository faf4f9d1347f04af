package cl.selravik.fingerprints.Drivers;

import cl.selravik.fingerprints.Interfaces.FingerprintReader;
import cl.selravik.fingerprints.Model.FingerprintEvent;

import com.digitalpersona.uareu.Engine;
import com.digitalpersona.uareu.Fid;
import com.digitalpersona.uareu.Fmd;
import com.digitalpersona.uareu.Importer;
import com.digitalpersona.uareu.Reader;
import com.digitalpersona.uareu.ReaderCollection;
import com.digitalpersona.uareu.UareUException;
import com.digitalpersona.uareu.UareUGlobal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementación de DigitalPersona U.are.U.
 */
public class DpReaderImpl implements FingerprintReader, ActionListener {

    private static final Logger logger = LoggerFactory.getLogger(DpReaderImpl.class);
   
    // Engine e Importer de DigitalPersona, compartidos por todas las instancias.
    private static Engine engine;
    private static Importer importer;

    private Reader m_reader;
    private CaptureThread m_captureThread;
   
    private ActionListener appListener;

    // Variables de estado
    private String hardwareId = "DP-UNKNOWN";
   
    // Caché para comparaciones rápidas (1vsN).
    // IMPORTANTE: el ByteBuffer usa igualdad por contenido, por lo que permite
    // cachear por el contenido exacto del template de BD. Si el template cambia,
    // el buffer cambia y se importará una nueva entrada.
    private byte[] lastCapturedBytesRef = null;
    private Fmd lastCapturedFmd = null;
    /**
     * Static, so it is shared by every instance and grows until clearDbCache(). A null value marks
     * a template that both imports rejected.
     */
    private static final Map<ByteBuffer, Fmd> dbFmdCache = new HashMap<>();
    
    // --- INICIALIZACIÓN ESTÁTICA ---
    static {
        try {
            // Inicializamos Engine e Importer
            engine = UareUGlobal.GetEngine();
            importer = UareUGlobal.GetImporter();
            
        } catch (Exception e) {
            // If the SDK fails to load here, engine and importer stay null, so match() returns 0
            // and notifySuccess() emits nothing.
            logger.error("Error fatal inicializando Engine DP: " + e.getMessage());
        }
    }

    /**
     * Thread interno para la captura.
     *
     * Hace captura BLOQUEANTE en el thread:
     * - Open(COOPERATIVE)
     * - Capture(...)
     * - si sale GOOD => procesa imagen y reinicia captura
     * - si sale CANCELED => termina
     * 
     * La cancelación se maneja con m_bCancel y llamando CancelCapture() desde stopReader().
     */
    private class CaptureThread extends Thread {
        private volatile boolean m_bCancel = false;
        private Reader m_reader_thread; // Referencia local segura

        public CaptureThread(Reader reader) {
            this.m_reader_thread = reader;
        }

        public void cancel() {
            // The flag is set before CancelCapture so that run() sees it as soon as the blocked
            // Capture returns. Any error while cancelling is swallowed.
            m_bCancel = true;
            try {
                if (m_reader_thread != null) {
                    // Cancela cualquier captura en curso para que el bloqueo termine.
                    m_reader_thread.CancelCapture();
                }
            } catch (Exception ignored) {}
        }

        @Override
        public void run() {
            if (m_reader_thread == null) return;
            try {
                // Abrir lector en modo cooperativo permite compartir el dispositivo
                m_reader_thread.Open(Reader.Priority.COOPERATIVE);
                
                while (!m_bCancel) {
                    // Uses the first reported resolution. The -1 timeout keeps the call blocked,
                    // which is why cancel() has to call CancelCapture.
                    Reader.CaptureResult cr = m_reader_thread.Capture(
                            Fid.Format.ANSI_381_2004, 
                            Reader.ImageProcessing.IMG_PROC_DEFAULT, 
                            m_reader_thread.GetCapabilities().resolutions[0], 
                            -1);

                    if (cr.quality == Reader.CaptureQuality.CANCELED) {
                        break; // Si se cancela intencionalmente, salimos
                    }

                    // Solo se procesan capturas de buena calidad con imagen
                    if (cr.quality == Reader.CaptureQuality.GOOD && cr.image != null) {
                        // A new capture makes the cached captured Fmd stale, so it is dropped
                        // before the listener can call match() again.
                        resetCaptureCache();
                        notifySuccess(cr.image);
                    }
                    
                    // IMPORTANTE: No cerramos ni cortamos el bucle. 
                    // El while vuelve a llamar a Capture() de inmediato.
                }
                
                // Limpieza final
                m_reader_thread.Close();
            } catch (Exception e) {
                // Errors raised after cancel() are expected from the aborted capture and are not
                // logged.
                if (!m_bCancel) logger.error("Error en hilo captura DP: " + e.getMessage());
            }
        }
    }

    private synchronized void resetCaptureCache() {
        lastCapturedBytesRef = null;
        lastCapturedFmd = null;
    }

    public static synchronized void clearDbCache() {
        dbFmdCache.clear();
    }

    @Override
    public boolean open() {
        try {
            try {
                // Releases any earlier collection before asking for a new one. An error here, for
                // example when none exists yet, is ignored.
                UareUGlobal.DestroyReaderCollection();
            } catch (Exception ex) { }

            ReaderCollection collection = UareUGlobal.GetReaderCollection();
            // Fills the collection, so size() is only meaningful after this call.
            collection.GetReaders();
            
            if (collection.size() > 0) {
                m_reader = collection.get(0);
                // Abrimos temporalmente para obtener el Serial
                m_reader.Open(Reader.Priority.COOPERATIVE);
                
                // Versión corta del serial DP: se toma la quinta parte
                // separada por guiones y se quita la llave de cierre
                String rawSerial = m_reader.GetDescription().serial_number;
                // Example: "{a-b-c-d-e}" splits into five parts, and part 4, "e}", becomes "e".
                // With fewer than five parts the index throws, and the catch below returns false.
                this.hardwareId = rawSerial.split("-")[4].replace("}","");
                
                // Closed again so that only the capture thread keeps the reader open.
                m_reader.Close(); 
                return true;
            }
            return false;
        } catch (Throwable e) {
            // Captura error si el SDK nativo no está instalado
            logger.info("DP no inicializado: " + e.getMessage());
            return false;
        }
    }

    @Override
    public void startCapture(ActionListener listener) {
        // Ends any running capture thread, so at most one thread calls Capture on this reader.
        stopReader(); // Limpieza previa
        this.appListener = listener;
        
        // If open() found no reader, no thread is started and no events arrive.
        if (m_reader != null) {
            m_captureThread = new CaptureThread(m_reader);
            m_captureThread.start();
        }
    }

    @Override
    public void stopReader() {
        if (m_captureThread != null) {
            m_captureThread.cancel();
            try { 
                // Pequeño tiempo para asegurar cierre de thread
                m_captureThread.join(1000); 
            } catch (Exception e) {}
            m_captureThread = null;
        }
        resetCaptureCache();
    }

    @Override
    public String getHardwareId() {
        return hardwareId;
    }

    @Override
    public synchronized int match(byte[] capturedTemplate, byte[] dbTemplate) {
        if (engine == null || importer == null || capturedTemplate == null || dbTemplate == null) return 0;
        // Templates shorter than 100 bytes are rejected before any import.
        if (capturedTemplate.length < 100 || dbTemplate.length < 100) return 0;
        
        try {
            // 1. Convertir huella capturada (Candidato) a FMD
            Fmd fmdCaptured = null;

            // Reutiliza la misma fuente del último match para evitar reimportar.
            if (capturedTemplate == lastCapturedBytesRef && lastCapturedFmd != null) {
                // The check is by array identity, not content, so the cached Fmd is only reused
                // when the caller passes the same array instance again.
                fmdCaptured = lastCapturedFmd;
            } else {
                try {
                    fmdCaptured = importer.ImportFmd(capturedTemplate,
                            Fmd.Format.ANSI_378_2004,
                            Fmd.Format.ANSI_378_2004);
                    lastCapturedBytesRef = capturedTemplate;
                    lastCapturedFmd = fmdCaptured;
                } catch (UareUException ex) {
                    logger.warn("Fallo importando huella capturada (ANSI)");
                    return 0;
                }
            }

            // --- 2. OPTIMIZACIÓN: OBTENER HUELLA DE BD DESDE CACHÉ ---
            Fmd fmdDB = null;
            
            // Usamos el contenido del array como llave
            ByteBuffer dbKey = ByteBuffer.wrap(dbTemplate);
            
            // containsKey is needed because get() alone cannot tell an absent key from a cached
            // failure, which is stored as null.
            if (dbFmdCache.containsKey(dbKey)) {
                fmdDB = dbFmdCache.get(dbKey); // Usamos la convertida anteriormente
                // Si se cacheó como null, significa que esa huella viene corrupta.
                if (fmdDB == null) return 0; 
            } else {
                // NO está en caché, tenemos que convertirla y guardarla
                // Probamos primero ISO_19794_2
                try {
                    // ISO 19794-2 is tried first and ANSI 378 second. Whichever succeeds is cached
                    // under the same key.
                    fmdDB = importer.ImportFmd(dbTemplate,
                            Fmd.Format.ISO_19794_2_2005,
                            Fmd.Format.ISO_19794_2_2005);
                } catch (UareUException ex) {
                    // SI FALLA, PROBAMOS ANSI
                    try {
                         fmdDB = importer.ImportFmd(dbTemplate, 
                            Fmd.Format.ANSI_378_2004, 
                            Fmd.Format.ANSI_378_2004);
                    } catch (UareUException ex2) {
                        // SI FALLAN LOS DOS: Guardamos "null" en caché para no reintentar jamás
                        dbFmdCache.put(dbKey, null); 
                        return 0; // Huella inválida
                    }
                }
                
                // Si llegamos aquí, fmdDB tiene valor válido
                dbFmdCache.put(dbKey, fmdDB);
            }


            if (fmdCaptured == null || fmdDB == null) return 0;

            // 3. Comparar usando el Engine
            int falsematch_rate = engine.Compare(fmdCaptured, 0, fmdDB, 0);

            // Es match si la tasa de falso positivo queda bajo el umbral
            // (aprox. 0x7FFFFFFF / 100000).
            int target = 21474;
            
            // 2147483647 / 100000 = 21474.8, truncated to 21474. The result is only ever 100 or 0,
            // never a graded score.
            return (falsematch_rate < target) ? 100 : 0;
            
        } catch (Throwable e) {
            logger.error("Excepción en Match DP: " + e.getMessage());
            return 0;
        }
    }

    @Override
    public String getName() {
        return "DigitalPersona";
    }

    // Getter útil para la UI si necesita dibujar la imagen
    public Reader getReader() {
        return m_reader;
    }

    // --- HELPER METODS ---
    private void notifySuccess(Fid image) {
        // Extraemos la plantilla
        try {
            // Seguridad: si el Engine no se inicializó (SDK ausente, etc.), evitamos NPE.
            if (engine == null) {
                return;
            }

            Fmd fmd = engine.CreateFmd(image, Fmd.Format.ANSI_378_2004);
            // Only the first view is used for the event image.
            Fid.Fiv view = image.getViews()[0];
            
            FingerprintEvent evt = new FingerprintEvent(
                this,
                fmd.getData(),          // Template (ANSI 378-2004)
                view.getImageData(),    // Pixeles crudos (para visualización)
                view.getWidth(),
                view.getHeight()
            );
            
            if (appListener != null) {
                // Runs on the capture thread, so delivery is moved to the Swing event thread.
                SwingUtilities.invokeLater(() -> appListener.actionPerformed(evt));
            }
        } catch (Exception e) {
            logger.error("Error procesando imagen: " + e.getMessage());
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Sin uso: los eventos de captura se entregan a appListener desde notifySuccess.
    }

}
