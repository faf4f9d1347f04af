/*
 * Round-trips a StatisticData through Java serialization into the file statistiktest.csg in the
 * working directory and checks that badgesHTML survives.
 */
package test.datamodel;

import csg.datamodel.StatisticData;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class StatisticDataTest
{

    @Test
    public void testSaveLoad() throws Exception
    {
        StatisticData statData = new StatisticData();
        statData.badgesHTML="This is a test";
        
        // writeObject needs StatisticData to be Serializable, and the file is created or truncated
        // on each run.
        ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream("statistiktest.csg"));
        outputStream.writeObject(statData);
        outputStream.close();
        
        FileInputStream file = new FileInputStream("statistiktest.csg");
        ObjectInputStream inputStream = new ObjectInputStream(file);
        
        StatisticData readData = new StatisticData();
        // The instance made just above is replaced by the one read back, so only the deserialized
        // copy is compared.
        readData = (StatisticData) inputStream.readObject();
        
        inputStream.close();
        
        assertEquals(statData.badgesHTML, readData.badgesHTML);
    }
}
