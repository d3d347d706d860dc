// Stand-in for the glycan library (GlycanBuilder), which no registry serves: a structure as a tree
// of residues from its reducing end, with the substructure test.
package org.eurocarbdb.application.glycanbuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Glycan
{
	Residue m_root;

	Glycan(Residue a_root)
	{
		m_root = a_root;
	}

	/**
	 * A deep copy: its residues and bonds can be changed without touching this structure.
	 */
	@Override
	public Glycan clone()
	{
		return new Glycan(m_root.copy());
	}

	/**
	 * All residues, each before its children, the root first.
	 */
	public Collection<Residue> getAllResidues()
	{
		List<Residue> t_residues = new ArrayList<Residue>();
		t_residues.add(m_root);
		for(int i = 0; i < t_residues.size(); i++)
		{
			for(Linkage t_linkage : t_residues.get(i).m_childrenLinkages) t_residues.add(t_linkage.m_child);
		}
		return t_residues;
	}

	/**
	 * True when the query tree maps into this one: its root onto some residue (onto the root with
	 * redEnd), each query child onto a distinct child of its parent's image. With completeLeaf,
	 * query leaves map onto leaves; with fuzzy, a '?' in the query matches any value.
	 */
	public boolean contains(Glycan a_query, boolean a_redEnd, boolean a_completeLeaf, boolean a_fuzzy)
	{
		for(Residue t_residue : a_redEnd ? List.of(m_root) : getAllResidues())
		{
			if(matches(a_query.m_root, t_residue, a_completeLeaf, a_fuzzy)) return true;
		}
		return false;
	}

	private static boolean matches(Residue a_query, Residue a_target, boolean a_completeLeaf, boolean a_fuzzy)
	{
		if(!a_query.m_residueName.equals(a_target.m_residueName)
				|| !same(a_query.m_anomericState, a_target.m_anomericState, a_fuzzy)
				|| !same(a_query.m_anomericCarbon, a_target.m_anomericCarbon, a_fuzzy)
				|| !same(a_query.m_chirality, a_target.m_chirality, a_fuzzy)) return false;
		if(a_completeLeaf && a_query.m_childrenLinkages.isEmpty()) return a_target.m_childrenLinkages.isEmpty();
		return assign(a_query.m_childrenLinkages, 0, a_target.m_childrenLinkages, new boolean[a_target.m_childrenLinkages.size()], a_completeLeaf, a_fuzzy);
	}

	/**
	 * Tries to map the query linkages from a_index on onto target linkages not yet used.
	 */
	private static boolean assign(List<Linkage> a_query, int a_index, List<Linkage> a_target, boolean[] a_used, boolean a_completeLeaf, boolean a_fuzzy)
	{
		if(a_index == a_query.size()) return true;
		Linkage t_query = a_query.get(a_index);
		for(int i = 0; i < a_target.size(); i++)
		{
			if(a_used[i] || !matches(t_query, a_target.get(i), a_fuzzy) || !matches(t_query.m_child, a_target.get(i).m_child, a_completeLeaf, a_fuzzy)) continue;
			a_used[i] = true;
			if(assign(a_query, a_index + 1, a_target, a_used, a_completeLeaf, a_fuzzy)) return true;
			a_used[i] = false;
		}
		return false;
	}

	private static boolean matches(Linkage a_query, Linkage a_target, boolean a_fuzzy)
	{
		if(a_query.m_bonds.size() != a_target.m_bonds.size()) return false;
		for(int i = 0; i < a_query.m_bonds.size(); i++)
		{
			Bond t_query = a_query.m_bonds.get(i);
			Bond t_target = a_target.m_bonds.get(i);
			if(!same(t_query.m_childPosition, t_target.m_childPosition, a_fuzzy)
					|| t_query.m_parentPositions.length != t_target.m_parentPositions.length) return false;
			for(int j = 0; j < t_query.m_parentPositions.length; j++)
			{
				if(!same(t_query.m_parentPositions[j], t_target.m_parentPositions[j], a_fuzzy)) return false;
			}
		}
		return true;
	}

	private static boolean same(char a_query, char a_target, boolean a_fuzzy)
	{
		return a_query == a_target || (a_fuzzy && a_query == '?');
	}
}
