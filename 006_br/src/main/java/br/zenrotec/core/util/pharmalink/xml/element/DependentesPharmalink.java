/*
 * Collects the text of repeated "dependente" elements and, on request, splits each one into a
 * numeric code and a name, leaving the raw strings untouched.
 */
package br.zenrotec.core.util.pharmalink.xml.element;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

public class DependentesPharmalink {

    @XStreamImplicit(itemFieldName = "dependente")
    private List<String> strings;

    public List<String> getStrings() {
        return strings;
    }

    public void setStrings(List<String> strings) {
        this.strings = strings;
    }

    public List<DependentePharmalink> getDependetes() {
        if (strings == null) {
            return null;
        }
        int id;
        String nome;
        List<DependentePharmalink> res = new ArrayList<>();
        DependentePharmalink dep;
        for (String depString : strings) {
            id = getCodigoDependente(depString);
            nome = getNomeDependente(depString);
            dep = new DependentePharmalink(id, nome);
            res.add(dep);
        }
        return res;
    }

    private String getNomeDependente(String depString) {
        depString = depString.trim();
        // Keeps everything from the first space onward, so " D12 Maria " yields " Maria" with its
        // leading space.
        return depString.substring(depString.indexOf(" "), depString.length());
    }

    private int getCodigoDependente(String depString) {
        depString = depString.trim();
        // Drops the first character and parses up to the first space, so "D12 Maria" gives 12; a
        // string with no space, or a non-numeric code, throws.
        return Integer.parseInt(depString.substring(1, depString.indexOf(" ")));
    }

}
