/*
 * Copies entities from one model into a target model, links each one to a join-point subject
 * through a property, and renumbers their sort values so they follow the entities already linked
 * there. execute reads four mappings and gathers the entities from either a single or a collection
 * variable. It then finds the highest integer sort value among the objects already attached to the
 * subject in the target, and builds one set of triples: for each entity, the link, every triple
 * reachable from it in the source model except sort triples, and a shifted sort triple. That set
 * is applied in one change call that removes nothing.
 */
package com.fenterix.clerk.pfe.impl.commands.entities;

import com.fenterix.clerk.pfe.api.InvalidMappingException;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.sw.Model;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.TriplePos;
import com.fenterix.sw.elements.URIRef;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class EntityJoinAndSort extends AbstractCommand {
   
   private static DatatypeMappings DTM = DatatypeMappings.getInstance();
   private URIRef _property, _sortProperty;
   
   public EntityJoinAndSort(URIRef pProperty, URIRef pSortProperty){
      _property = checkNonNull(pProperty);
      _sortProperty = checkNonNull(pSortProperty);
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public boolean execute(PageflowContext pPfContext) throws Exception {
      Container target = (Container) getMapping("target", true);
      Container captureFrom = (Container) getMapping("captureFrom", true);
      Variable joinPoint = (Variable) getMapping("joinPoint", true);
      Variable entities = (Variable) getMapping("entities", true);

      Model targetModel = target.getValue();
      Model captureFromModel = captureFrom.getValue();
      Element subject = (Element) joinPoint.getValue();
      // A missing model or join point means there is nothing to do, but the command still reports
      // that it completed.
      if (targetModel == null || captureFromModel == null || subject == null) return true;
      
      Collection<Element> objects = Collections.emptySet();
      
      // SIMPLE gives zero or one entity, and COLLECTION uses the variable's collection as it is.
      // Any other variable type is a mapping error.
      switch (entities.getType()){
         case SIMPLE:
            Element singleValue = (Element) entities.getValue();
            if (singleValue != null) objects = Collections.singleton(singleValue);
            break;
         case COLLECTION:
            objects = (Collection<Element>)entities.getValue();
            break;
         default:
            throw new InvalidMappingException("entities", entities);
      }
      
      if (objects.isEmpty()) return true;
      
      // find the higher sortorder instance on the target:
      int max = 0;
      // Only sort values that are literals converting to Integer count toward the maximum. Absent
      // or non-integer values are ignored.
      for (Element sameTypeEntity : targetModel.find(TriplePos.OBJECT, MutablePattern.newSP(subject, _property))){
         Element existingSortPropertyValue = targetModel.findOne(TriplePos.OBJECT, MutablePattern.newSP(sameTypeEntity, _sortProperty));
         if (existingSortPropertyValue!=null && existingSortPropertyValue.isLiteral()){
            Object aux = DatatypeMappings.getInstance().toJava(existingSortPropertyValue.asLiteral());
            if (aux instanceof Integer){
               int i = (Integer) aux;
               if (i>max){
                  max = i;
               }
            }
         }
      }
      
      // Example: existing sort values 1 and 3 give max 3, bumped to 4, so source orders 0 and 2
      // become 4 and 6. If nothing is linked yet, or no value is above 0, the offset stays 0 and
      // source orders are copied unchanged.
      if (max!=0) max++;
      
      // Triples that compare equal are stored once, so nodes reachable from several entities add
      // their triples a single time.
      Collection<Triple> toBeAdded = new HashSet<Triple>(objects.size());
      for (Element o : objects){
         // prepare the joint on the target
         toBeAdded.add(new BasicTriple(subject, _property, o));
         // fetch all the triples from captureFrom to the target, except the sortProperty instance because we change it
         toBeAdded.addAll(findTriplesInContainer(captureFromModel, o));
         // set the correct sortOrder
         Triple t = captureFromModel.findOne(o, _sortProperty, null);
         // The shifted sort triple is added only when the source holds an Integer literal.
         // Otherwise the entity arrives without a sort value from this command.
         if (t!=null){
            Element sortPropertyValue = t.getObject();
            if (sortPropertyValue.isLiteral()){
               Number order = DTM.literal2Number(sortPropertyValue.asLiteral());
               if (order instanceof Integer){
                  toBeAdded.add(new BasicTriple(o, _sortProperty, DTM.toTypedLiteral(order.intValue() + max)));
               }
            }
         }
      }
      
      // do the change
      targetModel.change(toBeAdded, Collections.<Triple>emptySet());
      
      return true;
   }
   
   /**
    * Each entity gets a fresh visited set, so shared nodes are walked again for each entity. The
    * filter below drops every triple with the sort predicate, including those on nested nodes, not
    * only the entity's own.
    */
   private Collection<Triple> findTriplesInContainer(Model pCaptureFrom, Element pEntity){
      Collection<Triple> triples = new HashSet<Triple>();
      Set<Element> touchedSubjects = new HashSet<Element>();
      collectTriples(pEntity, pCaptureFrom, triples, touchedSubjects);
      
      // remove all sortProperty instances from the triples
      for (Iterator<Triple> i = triples.iterator(); i.hasNext();){
         Triple t = i.next();
         if (t.getPredicate().equals(_sortProperty)){
            i.remove();
         }
      }
      return triples;
   }
   
   private void collectTriples(Element pSubject, Model pModel, Collection<Triple> pTripleCollector, Set<Element> pVisitedNodes){
      // Set.add returns false for a node already seen, which stops the recursion from revisiting
      // it and keeps reference cycles finite.
      if (!pVisitedNodes.add(pSubject)) return;
      Collection<Triple> triples = pModel.find(pSubject, null, null);
      pTripleCollector.addAll(triples);
      for (Triple t : triples){
         Element o = t.getObject();
         // Only non-literal objects are followed, so the walk covers the whole connected resource
         // graph below the entity.
         if (!o.isLiteral()){
            collectTriples(o, pModel, pTripleCollector, pVisitedNodes);
         }
      }
   }

   @Override
   protected String getSpecificCmdDescr() {
      return String.format("property %s, sort property %s", _property, _sortProperty);
   }

}
