// Stand-in for the game-client jar (Delanor-style RuneLite client) that 003_app loads by reflection; a host that can't be had.
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import net.runelite.api.GameClient;
import net.runelite.client.RuneLite;

public class Application {
    public static void main(String[] args) {
        GameClient client = new GameClient();
        RuneLite.start(client);
        System.out.println("Delanor stand-in client starting (developerMode=" + com.client.Configuration.DEVELOPER_MODE
            + ", beta=" + com.client.Configuration.SERVER_BETA + ")");
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Delanor");
            Canvas canvas = new Canvas() {
                @Override
                public void paint(Graphics g) {
                    g.setColor(Color.BLACK);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    client.paint((Graphics2D) g);
                    RuneLite.overlayManager().renderAll((Graphics2D) g);
                }
            };
            canvas.setSize(765, 503);
            canvas.addKeyListener(new KeyAdapter() {
                @Override
                public void keyTyped(KeyEvent e) {
                    client.keyTyped(e.getKeyChar());
                }
            });
            frame.setDefaultCloseOperation(args.length > 0 && "--exit".equals(args[0]) ? JFrame.EXIT_ON_CLOSE : JFrame.DISPOSE_ON_CLOSE);
            frame.add(canvas, BorderLayout.CENTER);
            frame.pack();
            frame.setVisible(true);
            new Timer(600, e -> { client.tick(); canvas.repaint(); }).start();
        });
    }
}
