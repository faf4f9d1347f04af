/*
 * Lays out a container's children in left-to-right rows. It runs the normal FlowLayout pass first,
 * then moves each component to a 2-pixel left margin. It wraps to a new row 20 pixels lower
 * whenever a component would pass the container's width. It sets the preferred height to the last
 * row's offset plus 20.
 */
package csg.presentation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

public class CacheLayout extends FlowLayout 
{
    private static final long serialVersionUID = -3723182362292191775L;

    @Override
    public void layoutContainer(Container target)
    {
        synchronized (target.getTreeLock())
        {
            int    aktXPos     = 2;
            int    yOffSet    = 2;

            super.layoutContainer(target);
            for (int i=0; i<target.getComponentCount(); i++)
            {
                Component cmp = (Component)target.getComponent(i);

                // Example: with a container 100 wide holding components 60 and 50 wide, the first
                // sits at (2,2). Since 62+50 passes 100, the second moves to (2,22), and the
                // preferred height becomes 42.
                if (aktXPos + cmp.getWidth() > target.getWidth())
                {
                    aktXPos = 2;
                    yOffSet += 20;
                }
                Point newLoc = cmp.getLocation();
                newLoc.x = aktXPos;
                newLoc.y = yOffSet;
                cmp.setLocation(newLoc);
                aktXPos += cmp.getWidth();
            }
            target.setPreferredSize(new Dimension(
                target.getWidth(),
                yOffSet + 20));
        }
    }
    
    CacheLayout()
    {
        super.setAlignment(FlowLayout.LEFT);
    }
}
