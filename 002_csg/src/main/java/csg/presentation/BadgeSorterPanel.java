package csg.presentation;

import csg.CsgApp;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows badge images in a row and lets the user reorder them by dragging; getBadgeList reports the
 * current order.
 */
public class BadgeSorterPanel extends JPanel {

	private static final long serialVersionUID = -3811998774404972916L;
	/**
	 * Half the drawn size of a badge icon, used for centring the dragged image and for drop-zone
	 * widths.
	 */
	private static final Integer ICON_SIZE = 25;

	// to check if the mouse is over an image
	private boolean isMouseOverImage;
	// if the panel is in edit mode
	private boolean enabled = true;
	private Component draggedImage;
	/**
	 * Holds the badge order; the panel's children are rebuilt from this list after every drop.
	 */
	private ArrayList<JLabel> imageList = new ArrayList<>();

	public BadgeSorterPanel(String[] badgeFiles) {

		// register the listeners on the panel
		addMouseListener(new MyMouseListener());
		addMouseMotionListener(new MyMouseMotionListener());

		for (String fileName : badgeFiles) {
			try {
				// Badges load from the neutral resource folder as "<name>.png"; the label name
				// keeps the bare file name for getBadgeList.
				JLabel imageLabel = new JLabel(new ImageIcon(ImageIO.read(CsgApp.class
						.getResourceAsStream("resources/badgesneutral/" + fileName + ".png"))));
				imageLabel.setName(fileName);
				imageList.add(imageLabel);
			} catch (IOException ex) {
				// A badge that cannot be read is logged and skipped, so the list can be shorter
				// than badgeFiles.
				Logger.getLogger(BadgeSorterPanel.class.getName()).log(Level.SEVERE, null, ex);
			}
		}

		// Add the images to the panel
		addImagesToFrame();

	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Mirrored into a field so the listeners can ignore input while the panel is not in edit
		// mode.
		this.enabled = enabled;
	}

	private void addImagesToFrame() {
		for (JLabel image : imageList)
			add(image);
	}

	public String getBadgeList() {
		List<String> retVal = new ArrayList<>();
		for (JLabel image : imageList) {
			retVal.add(image.getName());
		}
		// Joins names with commas and no spaces, e.g. [a, b] becomes "a,b"; an empty list yields
		// "".
		return retVal.toString().replace("[", "").replace("]", "").replaceAll(" ", "");

	}

	private class MyMouseMotionListener implements MouseMotionListener {

		@Override
		public void mouseDragged(MouseEvent event) {
			// Nothing is drawn unless mousePressed picked up a badge.
			if (enabled && draggedImage != null) {

				// Drag Animation (using offscreen image) to reduce flickering

				// Double Buffering
				Image dbImage = ((BadgeSorterPanel) event.getSource()).createImage(
						((BadgeSorterPanel) event.getSource()).getSize().width,
						((BadgeSorterPanel) event.getSource()).getSize().height);
				// The whole frame is drawn offscreen first and then copied, so the moving badge
				// does not flicker.
				Graphics dbg = dbImage.getGraphics();
				((BadgeSorterPanel) event.getSource()).paintComponents(dbg);

				// Draw the dragged Image
				dbg.drawImage(((ImageIcon) ((JLabel) draggedImage).getIcon()).getImage(),
						event.getX() - ICON_SIZE, event.getY() - ICON_SIZE, (BadgeSorterPanel) event.getSource());

				// Paint the Buffered Image
				((BadgeSorterPanel) event.getSource()).getGraphics().drawImage(dbImage, 0, 0,
						(BadgeSorterPanel) event.getSource());
			}
		}

		@Override
		public void mouseMoved(MouseEvent event) {
			if (enabled) {
				// Reset on every move so the cursor falls back to default once the pointer leaves
				// all badges.
				isMouseOverImage = false;
				// check all Images
				for (int i = 0; i < ((BadgeSorterPanel) event.getSource()).getComponentCount(); i++) {
					// create Rectangle from Image (Component) and check if the
					// mouse position is within the rectangle
					Rectangle rectangle = new Rectangle(
							((BadgeSorterPanel) event.getSource()).getComponent(i).getX(),
							((BadgeSorterPanel) event.getSource()).getComponent(i).getY(),
							((BadgeSorterPanel) event.getSource()).getComponent(i).getWidth(),
							((BadgeSorterPanel) event.getSource()).getComponent(i).getHeight());
					Point mouse = new Point(event.getX(), event.getY());
					if (rectangle.contains(mouse)) {
						isMouseOverImage = true;
						((BadgeSorterPanel) event.getSource()).setCursor(new Cursor(Cursor.HAND_CURSOR));
					}
				}
				if (!isMouseOverImage) {
					// set Default Cursor
					((BadgeSorterPanel) event.getSource()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}

	}

	private class MyMouseListener implements MouseListener {

		@Override
		public void mouseClicked(MouseEvent event) {
		}

		@Override
		public void mousePressed(MouseEvent event) {
			if (enabled) {
				// Relies on the last mouseMoved; the badge under the pointer is taken off the
				// panel while it is dragged.
				if (isMouseOverImage) {
					// save the dragged image and remove the image from frame
					draggedImage = ((BadgeSorterPanel) event.getSource()).getComponentAt(event.getX(),
							event.getY());
					((BadgeSorterPanel) event.getSource()).remove(draggedImage);
				} else {
					// we havent clicked on an image, so dont remove images
					draggedImage = null;
				}
			}
		}

		@Override
		public void mouseReleased(MouseEvent event) {
			Boolean imageMoved = false;
			if (enabled && draggedImage != null) {
				// new list to sort to
				ArrayList<JLabel> tempList = new ArrayList<>();
				ArrayList<JLabel> saveList = new ArrayList<>();
				// Snapshot of the original order, restored when the drop point matches no slot.
				saveList = (ArrayList<JLabel>) imageList.clone();

				// remove the dragged image from the image list
				imageList.remove(draggedImage);

				tempList = (ArrayList<JLabel>) imageList.clone();

				// clear the real list (so we can edit it again)
				imageList.clear();

				for (JLabel image : tempList) {

					// A drop left of and near the first badge's row puts the dragged badge first.
					if (!imageMoved && event.getX() < tempList.get(0).getX() + ICON_SIZE
							&& event.getY() < tempList.get(0).getY() + 100) {
						imageList.add((JLabel) draggedImage);
						imageMoved = true;
					}

					// keep the current image, then check whether the dragged
					// one belongs right after it
					imageList.add(image);

					// Drop right of a badge, within two icon widths and its row height: the
					// dragged badge goes after it.
					if (event.getX() > image.getX() + ICON_SIZE
							&& event.getX() < image.getX() + ICON_SIZE * 3
							&& event.getY() > image.getY() && event.getY() < image.getY() + ICON_SIZE * 2) {
						imageList.add((JLabel) draggedImage);
						imageMoved = true;
					}

					// A drop near the left edge but below this badge's row also inserts after this
					// badge.
					if (event.getX() < tempList.get(0).getX() + ICON_SIZE
							&& event.getY() > image.getY() + ICON_SIZE * 2) {
						imageList.add((JLabel) draggedImage);
						imageMoved = true;
					}
				}

				// No rule matched, so the original order comes back and the badge reappears where
				// it was.
				if (!imageMoved) {
					imageList = ((ArrayList<JLabel>) saveList.clone());
				}

				// remove all images from Panel
				((BadgeSorterPanel) event.getSource()).removeAll();
				// add the new sorted images
				addImagesToFrame();
				// validate the new layout
				((BadgeSorterPanel) event.getSource()).validate();
				((BadgeSorterPanel) event.getSource()).repaint();

				draggedImage = null;

			}

		}

		@Override
		public void mouseEntered(MouseEvent event) {
		}

		@Override
		public void mouseExited(MouseEvent event) {
		}
	}
}
