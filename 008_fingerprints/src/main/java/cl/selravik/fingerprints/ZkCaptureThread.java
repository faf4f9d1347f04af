package cl.selravik.fingerprints;

import com.zkteco.biometric.FingerprintSensorErrorCode;
import com.zkteco.biometric.FingerprintSensorEx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Clase para capturar huellas ZKTECO en background thread
 */

public class ZkCaptureThread extends Thread {

	private static final Logger logger = LoggerFactory.getLogger(ZkCaptureThread.class);

	// cons
	public static final String ACT_CAPTURE = "zk_capture_thread_captured";
	public static final String ACT_READER_ERROR = "zk_capture_reader_error";

	// event usado por thread para notificar a objeto principal
	public class ZkCaptureEvent extends ActionEvent {

		private static final long serialVersionUID = 101L;

		// captured data
		public byte[] template; // template extraido
		public byte[] imageBytes; // imagen raw
		public int width;
		public int height;
		public boolean isError;
		public String errorMsg;

		public ZkCaptureEvent(Object source, String action, byte[] tpl, byte[] img, int w, int h) {
			super(source, ActionEvent.ACTION_PERFORMED, action);
			template = tpl;
			imageBytes = img;
			width = w;
			height = h;
			isError = false;
		}

		/**
		 * Error events leave template and imageBytes null, so listeners must check isError first.
		 */
		public ZkCaptureEvent(Object source, String action, String errMsg) {
			super(source, ActionEvent.ACTION_PERFORMED, action);
			isError = true;
			errorMsg = errMsg;
		}
	}

	// atributos
	private boolean mbStop = true;

	// ZK SDK Handle
	private long mhDevice = 0;
	private long mhDB = 0;
	private byte[] imgbuf = null;
	private byte[] template = new byte[2048];
	private int[] templateLen = new int[1];
	private int fpWidth = 0;
	private int fpHeight = 0;

	private ActionListener m_listener;

	// constructor
	public ZkCaptureThread() {
		mbStop = true;
	}

	public boolean openDevice() {
		int ret = FingerprintSensorErrorCode.ZKFP_ERR_OK;

		// Init SDK
		if (FingerprintSensorErrorCode.ZKFP_ERR_OK != (ret = FingerprintSensorEx.Init())) {
			logger.error("ZKTeco Init failed! ret=" + ret);
			return false;
		}

		ret = FingerprintSensorEx.GetDeviceCount();
		if (ret < 0) {
			logger.error("ZKTeco No devices connected! ret=" + ret);
			FreeSensor();
			return false;
		}

		logger.info("ZKTeco Device Count: " + ret);

		if (0 == (mhDevice = FingerprintSensorEx.OpenDevice(0))) {
			logger.error("ZKTeco Open device fail!");
			FreeSensor();
			return false;
		}

		if (0 == (mhDB = FingerprintSensorEx.DBInit())) {
			logger.error("ZKTeco Init DB fail!");
			FreeSensor();
			return false;
		}

		// Parametros de imagen
		int nFmt = 0;
		FingerprintSensorEx.DBSetParameter(mhDB, 5010, nFmt);

		byte[] paramValue = new byte[4];
		int[] size = new int[1];
		size[0] = 4;

		FingerprintSensorEx.GetParameters(mhDevice, 1, paramValue, size);
		fpWidth = byteArrayToInt(paramValue);
		size[0] = 4;

		FingerprintSensorEx.GetParameters(mhDevice, 2, paramValue, size);
		fpHeight = byteArrayToInt(paramValue);

		if (fpWidth > 0 && fpHeight > 0) {
			logger.info("ZKTeco Init Success. Width: " + fpWidth + " Height: " + fpHeight);
		} else {
			fpWidth = 256;
			fpHeight = 360;
			logger.warn("ZKTeco dimensions invalid, using defaults: " + fpWidth + "x" + fpHeight);
		}

		// One byte per grey pixel. With the 256x360 fallback this is 92160 bytes.
		imgbuf = new byte[fpWidth * fpHeight];
		mbStop = false;
		return true;
	}

	public void closeDevice() {
		FreeSensor();
	}

	private void FreeSensor() {

		mbStop = true;
		try {
			// Gives the capture loop, which sleeps up to about 600 ms per pass, time to see mbStop
			// before the handles it uses are freed.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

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

	// wrapper para compara templates (Match)
	public int matches(byte[] template1, byte[] template2) {
		// Returns 0 without calling the SDK when the DB handle is not open, either before
		// openDevice or after closeDevice.
		if (mhDB == 0)
			return 0;
		int ret = FingerprintSensorEx.DBMatch(mhDB, template1, template2);
		return ret;
	}

	public long getHandle() {
		return mhDevice;
	}

	public String getSerialNumber() {
		if (mhDevice == 0)
			return "UNKNOWN";

		byte[] paramValue = new byte[64];
		int[] size = new int[1];
		size[0] = 64;

		// Tag 1102 = numero de serie del dispositivo
		// if not available, returns ZK-DEVICE
		int ret = FingerprintSensorEx.GetParameters(mhDevice, 1102, paramValue, size);
		if (ret == 0) {
			// The fixed 64-byte buffer is decoded with the platform charset, and trim() removes
			// trailing NUL padding.
			return new String(paramValue).trim();
		}
		return "ZK-DEVICE";
	}

	// para asignar listener (para callback de eventos)
	public void start(ActionListener listener) {
		// The listener must be set before the thread starts. Like any Thread, this object can be
		// started only once.
		m_listener = listener;
		// arranca thread
		super.start();
	}

	// detiene thread
	public void cancel() {
		mbStop = true;
	}

	// Notifica al listener (invokeLater para hilo swing)
	private void NotifyListener(ZkCaptureEvent evt) {
		if (null == m_listener)
			return;
		// necessary to wrap this function
		// in order to run on swing thread
		final ZkCaptureEvent finalEvt = evt;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m_listener.actionPerformed(finalEvt);
			}
		});
	}

	// The thread's run() method
	public void run() {

		// run() only captures after a successful openDevice; otherwise it sends a single error
		// event and ends.
		if (mhDevice == 0) {
			NotifyListener(new ZkCaptureEvent(this, ACT_READER_ERROR, "ZK Device not initialized"));
			return;
		}

		// Loops until cancel() or FreeSensor() sets mbStop, or until the thread is interrupted
		// during the 100 ms delay.
		while (!mbStop) {
			// The SDK writes the real template length into templateLen, so it is reset to the
			// buffer size before every capture.
			templateLen[0] = 2048;
			int ret = FingerprintSensorEx.AcquireFingerprint(mhDevice, imgbuf, template, templateLen);

			if (ret == 0) {
				// Copiar buffers para no usar referencias directas que el SDK puede cambiar
				byte[] tplCopy = Arrays.copyOf(template, templateLen[0]);
				byte[] imgCopy = Arrays.copyOf(imgbuf, imgbuf.length);

				NotifyListener(new ZkCaptureEvent(this, ACT_CAPTURE, tplCopy, imgCopy, fpWidth, fpHeight));

				// Pequeña pausa tras capture exitoso
				try {
					Thread.sleep(500);
				} catch (InterruptedException ex) {
				}
			}

			// loop delay
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break; // exit thread on interrupt
			}
		}

	}

	/**
	 * Little-endian. For example, bytes {0x68, 0x01, 0x00, 0x00} give 0x0168 = 360.
	 */
	public static int byteArrayToInt(byte[] bytes) {
		int number = bytes[0] & 0xFF;
		number |= ((bytes[1] << 8) & 0xFF00);
		number |= ((bytes[2] << 16) & 0xFF0000);
		number |= ((bytes[3] << 24) & 0xFF000000);
		return number;
	}

	// genera imagen en escala de grises a partir de bytes raw

	public static BufferedImage createHeaderImage(byte[] imgData, int w, int h) {
		// imgData must hold at least w*h bytes, one grey level per pixel, row by row.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
		img.getRaster().setDataElements(0, 0, w, h, imgData);
		return img;
	}

}
