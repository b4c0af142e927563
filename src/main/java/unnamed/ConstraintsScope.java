/*
 * Value pairing a DensityInfo with a long of packed constraints, acting as a box-layout scope.
 * applyPolicy returns the source file extended by an AlignElement built from the policy and false.
 * Equality needs equal densities and PackedConstraints.equal on the longs; the hash uses density's
 * hash and the raw long's hash.
 */
package unnamed;

public final class ConstraintsScope implements BoxLayoutScope
{


	public final DensityInfo density;
	public final long constraints;

	public ConstraintsScope(DensityInfo density, long constraints)
	{
		this.density = density;
		this.constraints = constraints;
	}


	@Override
	public final SourceFile applyPolicy(SourceFile sourceFile, AlignSpec policy)
	{
		return sourceFile.then(new AlignElement(policy, false));
	}


	@Override
	public final String toString()
	{
		return "BoxWithConstraintsScopeImpl(density=" + this.density + ", constraints=" + PackedConstraints.describe(this.constraints) + ')';
	}


	@Override
	public final int hashCode()
	{
		int densityHash = this.density.hashCode();


		return densityHash * 31 + Long.hashCode(this.constraints);
	}


	@Override
	public final boolean equals(Object other)
	{
		if (this == other)
		{
			return true;

		}
		else
		{


			if (other instanceof ConstraintsScope)
			{
				ConstraintsScope that = (ConstraintsScope) other;
				if (ObjectsUtil.areEqual(this.density, that.density))
				{
					if (PackedConstraints.equal(this.constraints, that.constraints))
					{
						return true;
					}
				}
			}
		}

		return false;
	}
}
